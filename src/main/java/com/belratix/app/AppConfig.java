/*
 * Holds build-time switches, client and OS identifiers, and a registry that maps simple class
 * names to model classes. Most fields are compile-time constants; the registry starts empty and is
 * filled only by init(), so any lookup by name must happen after init() has run.
 */
package com.belratix.app;

import android.os.Build;

import com.belratix.app.model.AppConstants;
import com.belratix.app.model.Attraction;
import com.belratix.app.model.Board;
import com.belratix.app.model.Item;
import com.belratix.app.model.UserAttraction;
import com.belratix.base.util.ProductInfo;
import com.belratix.dolphin.model.CategorySlot;
import com.belratix.dolphin.model.GameAppDescription;
import com.belratix.dolphin.model.GiftItem;
import com.belratix.dolphin.model.GiftSaleNotice;
import com.belratix.dolphin.model.ItemMastery;
import com.belratix.dolphin.model.LoginInfo;
import com.belratix.dolphin.model.MandatoryNotice;
import com.belratix.dolphin.model.OptionalNotice;
import com.belratix.dolphin.model.ProfileInfo;
import com.belratix.dolphin.model.Quest;
import com.belratix.dolphin.model.QuestPart;
import com.belratix.dolphin.model.ReceivedGiftItem;
import com.belratix.dolphin.model.SaleNotice;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.model.UserItem;
import com.belratix.dolphin.model.UserItemMastery;

import java.util.HashMap;

public class AppConfig {
	public static final boolean ARTIST_BUILD = false;

	public static final String BASE_HOST = "game-server.example";
	/**
	 * Unlike the final flags around them, ENABLE_IAP and MARKET_SOURCE are plain static fields, so
	 * other code can change them at runtime.
	 */
	public static boolean ENABLE_IAP = true;
	public static String MARKET_SOURCE = "androidmarket";
	
	public static final String CLIENT_VERSION = "1.0.2.5";
	public static final String CLIENT_CONTENT_CDN_VERSION = "1020";

	public static final boolean IS_QA = false;
	
	public static final boolean ENABLE_TOAST = false;
	
	public static final boolean DISABLE_OFFLINE_CACHE = true;
	
	/**
	 * Keys are each class's simple name. The map is a plain HashMap that is written only in
	 * init(), so concurrent writes are not guarded.
	 */
	public static final HashMap<String, Class<?>> nameClassMap = new HashMap<String, Class<?>>();
	
	public static final String OS_NAME = "Android";
	
	/**
	 * The %02d pads the SDK level to two digits, so level 9 gives "09_" followed by the release
	 * string, while level 21 gives "21_".
	 */
	public static final String OS_VERSION = String.format("%02d_%s",Build.VERSION.SDK_INT, Build.VERSION.RELEASE);

	public static final String EMULATOR_UDID = "200142d4efd4c87b";
	
	public static final String LOG_TAG = "GameApp";

	/**
	 * These flags are final boolean constants, so javac drops any if-block guarded by one of them
	 * while it stays false.
	 */
	public static final boolean IAP_DEBUGGING = false;
	public static final boolean IAP_LOGGING = false;
	public static final boolean GL_LOGGING = false;
	public static final boolean INFO_LOGGING = false;
	public static final boolean C2DM_LOGGING = false;
	public static final boolean INPUT_LOGGING = false;
	public static final boolean API_LOGGING = false;
	public static final boolean MEM_USAGE_LOGGING = false;
	public static final boolean ACTION_LOGGING = false;
	
	/**
	 * Registers 22 model classes under their simple names. Calling it again is harmless, because
	 * put replaces each key with the same class.
	 */
	public static void init()
	{
		nameClassMap.put("AppConstants", AppConstants.class);
		nameClassMap.put("Attraction", Attraction.class);
		nameClassMap.put("Board", Board.class);
		nameClassMap.put("CategorySlot", CategorySlot.class);
		nameClassMap.put("GameAppDescription", GameAppDescription.class);
		nameClassMap.put("GiftItem", GiftItem.class);
		nameClassMap.put("GiftSaleNotice", GiftSaleNotice.class);
		nameClassMap.put("Item", Item.class);
		nameClassMap.put("ItemMastery", ItemMastery.class);
		nameClassMap.put("LoginInfo", LoginInfo.class);
		nameClassMap.put("MandatoryNotice", MandatoryNotice.class);
		nameClassMap.put("OptionalNotice", OptionalNotice.class);
		nameClassMap.put("ProductInfo", ProductInfo.class);
		nameClassMap.put("ProfileInfo", ProfileInfo.class);
		nameClassMap.put("Quest", Quest.class);
		nameClassMap.put("QuestPart", QuestPart.class);
		nameClassMap.put("ReceivedGiftItem", ReceivedGiftItem.class);
		nameClassMap.put("SaleNotice", SaleNotice.class);
		nameClassMap.put("UserInfo", UserInfo.class);
		nameClassMap.put("UserItem", UserItem.class);
		nameClassMap.put("UserItemMastery", UserItemMastery.class);
		nameClassMap.put("UserAttraction", UserAttraction.class);
	}
}
