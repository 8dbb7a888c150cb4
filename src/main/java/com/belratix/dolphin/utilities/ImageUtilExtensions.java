package com.belratix.dolphin.utilities;

public class ImageUtilExtensions {
	public static String itemThumbnailImageUrlWithFileName(String fileName) {
		return null;
	}
	public static int avatarThumbnailImageWithAvatar(String avatar) {
		return 0;
	}
}
