/*
 * Holds the game name, the storage folder paths and the data file names. All folders are built on
 * one base folder under BitmapToolkit.DIR_DEFAULT.
 */
package com.velvono.pvp.data;

import com.velvono.common.utils.BitmapToolkit;

/**
 * 游戏常量
 * 
 */

public class Const {
	public static final String GAME_NAME = "王者荣耀";

	/**
	 * DIR and DIR_IN hold the same path.
	 */
	public static final String DIR = BitmapToolkit.DIR_DEFAULT + "mandi_pvp/";
	public static final String DIR_IN = BitmapToolkit.DIR_DEFAULT + "mandi_pvp/";

	// 数据所在文件夹
	public static final String DIR_JSON = DIR + "json/";
	/**
	 * Each folder path ends with "/", so a file name can be appended to it directly.
	 */
	public static final String DIR_SOUND = DIR + "ogg/";
	public static final String DIR_IMAGE_CACHE = DIR + "image_cache/";
	public static final String DIR_SKINS = DIR + "all_skins/";
	public static final String DIR_SKINS_JSON = DIR + "all_skins_json/";
	public static final String DIR_MUSIC = DIR + "music/";

	// 数据文件
	public static final String FILE_HERO_LIST = "heroes.json";
	public static final String FILE_ITEM_LIST = "items.json";
	public static final String FILE_RUNES_LIST = "runes.json";
	public static final String FILE_PRICE_LIST = "price.json";
	public static final String FILE_STRATEGY_LIST = "strategy.json";
}
