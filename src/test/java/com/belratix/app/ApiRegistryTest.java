/*
 * Tests of StormApi.decode and of the game without its server. decode is fed JSON whose "class"
 * names a model class (Item, Attraction, AppConstants, Board, UserAttraction, UserInfo) and
 * checked for filled fields; untyped objects and arrays must come back as StormHashMap and
 * ArrayList with sized number types. The server test points game.host at a port nothing listens
 * on, first for login and then while saving, and restores the host in finally blocks so later
 * tests still reach the server.
 */
package com.belratix.app;

import com.belratix.app.activity.GameActivity;
import com.belratix.app.controllers.GameController;
import com.belratix.app.model.AppConstants;
import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Item;
import com.belratix.app.model.UserAttraction;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.StormApi;
import com.belratix.dolphin.controllers.GameControllerBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ApiRegistryTest extends Zoo {

	/** A "class" object becomes the registered class with its fields and setters filled; others become maps and lists. */
	@Test
	public void decodesTheRegisteredClasses() throws Exception {
		// The unknown field is ignored, income is read as a long, and the nested Attraction is
		// decoded as its own class.
		Item item = (Item) StormApi.decode("{\"class\":\"Item\",\"id\":1001,\"name\":\"Zebra\",\"income\":30,\"unknown\":1,"
				+ "\"preparationStages\":[\"a\",\"b\"],\"itemView\":{\"readyOffsetX\":0.8},"
				+ "\"attraction\":{\"class\":\"Attraction\",\"capacity\":8,\"upgrades\":[\"3\",\"6\"]}}");
		assertEquals(1001, item.id);
		assertEquals("Zebra", item.name);
		assertEquals(30L, item.income);
		assertEquals(2, item.preparationStages.size());
		assertEquals(0.8f, item.itemView.getFloat("readyOffsetX"), 0f);
		assertEquals(8, item.attraction.capacity);
		assertEquals(Arrays.asList("3", "6"), item.attraction.upgrades());
		AppConstants constants = (AppConstants) StormApi.decode("{\"class\":\"AppConstants\",\"breedingUnlockCost\":\"10\","
				+ "\"ratioAvatarNumberToNumberRoadCell\":0.2,\"usesVariableBreedingUnlockCost\":false}");
		assertEquals(10, constants.breedingUnlockCost());
		assertEquals(0.2f, constants.ratioAvatarNumberToNumberRoadCell, 0f);
		// serializedCells holds one comma-separated record per cell, separated by semicolons, so
		// this string gives two cells.
		Board board = (Board) StormApi.decode("{\"class\":\"Board\",\"width\":240,\"serializedCells\":\"0,0,2,0,0,0,0;120,0,6001,0,1,5,32,1\"}");
		assertEquals(2, board.cells.size());
		assertEquals(-1, board.cells.get(0).preparationStage);
		assertEquals(1, board.cells.get(1).preparationStage);
		assertEquals(5, board.cells.get(1).getStartTime());
		assertTrue(board.cells.get(1).isUnderConstruction());
		assertEquals(123.0, ((UserAttraction) StormApi.decode("{\"class\":\"UserAttraction\",\"startTime\":123}")).startTime, 0);
		// Numbers get the smallest fitting type: 1 is an Integer, 3000000000 is past the int
		// maximum of 2147483647 and becomes a Long, and 1.5 is a Double; a null value keeps its
		// key, an unknown class stays a map, and getInt reads the string "7" as 7.
		StormHashMap map = (StormHashMap) StormApi.decode("{\"a\":1,\"b\":3000000000,\"c\":1.5,\"d\":null,\"e\":[{\"class\":\"Nope\",\"x\":true}],\"f\":\"7\"}");
		assertEquals(Integer.valueOf(1), map.get("a"));
		assertEquals(Long.valueOf(3000000000L), map.get("b"));
		assertEquals(Double.valueOf(1.5), map.get("c"));
		assertTrue(map.containsKey("d") && map.get("d") == null);
		assertTrue(((StormHashMap) ((ArrayList<?>) map.get("e")).get(0)).getBoolean("x"));
		assertEquals(7, map.getInt("f"));
		assertSame(UserInfo.class, StormApi.decode("{\"class\":\"UserInfo\"}").getClass());
	}

	/**
	 * Binds a free port and closes it at once, leaving an address that refuses connections.
	 */
	private static String deadHost() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return "127.0.0.1:" + socket.getLocalPort();
		}
	}

	/** Without the server the login shows why; change events stay queued until the server has them. */
	@Test
	public void serverUnreachable() throws Exception {
		String host = System.getProperty("game.host");
		System.setProperty("game.host", deadHost());
		try {
			// The activity is built directly, since start would expect a successful login.
			ga = Robolectric.buildActivity(GameActivity.class).setup().get();
			GameServer.waitFor(() -> message() != null);
			assertTrue(message(), message().startsWith("Could not reach the server"));
			assertNull(GameContext.instance().board);
		} finally {
			System.setProperty("game.host", host);
		}
		reset();
		start();
		// Using an energy item produces exactly one change event to save.
		BoardManager.instance().useEnergyItemFromInventory(8001);
		// savingChanges is private in GameControllerBase; the wait below ends once the failed save
		// attempt has finished.
		Field saving = GameControllerBase.class.getDeclaredField("savingChanges");
		saving.setAccessible(true);
		System.setProperty("game.host", deadHost());
		try {
			run(6);
			GameServer.waitFor(() -> { try { return !saving.getBoolean(GameController.instance()); } catch (Exception e) { throw new RuntimeException(e); } });
			// The failed save leaves the event queued rather than dropping it.
			assertEquals(1, GameContext.instance().changeEvents.size());
		} finally {
			System.setProperty("game.host", host);
		}
		assertEquals("UseEnergyItem", savedEvents().get(0).getString("type"));
	}
}
