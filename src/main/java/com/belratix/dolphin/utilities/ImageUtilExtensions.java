package com.belratix.dolphin.utilities;

import com.belratix.app.R;

public class ImageUtilExtensions {
	/** The url of an item's thumbnail; S8ImageView.setImageUrl shows it. */
	public static String itemThumbnailImageUrlWithFileName(String fileName) {
		return fileName;
	}

	public static int avatarThumbnailImageWithAvatar(String avatar) {
		return "girl".equals(avatar) ? R.drawable.avatar_girl_thumb : R.drawable.avatar_boy_thumb;
	}
}
