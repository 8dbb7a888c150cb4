package com.belratix.dolphin.drive;

import android.os.Looper;
import com.belratix.app.GameServer;
import com.belratix.app.activity.GameActivity;
import com.belratix.app.model.Avatar;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.view.AnimatedBillboardPrimitive;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriveScratchTest {
	@Test
	public void run() throws Exception {
		GameServer.start();
		Robolectric.buildActivity(GameActivity.class).setup();
		GameServer.waitFor(() -> GameContext.instance().board != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		com.belratix.app.model.Cell c = null;
		for (com.belratix.app.model.Cell x : com.belratix.app.model.Board.currentBoard().getCells()) if (x.getItem().isAnimal()) c = x;
		System.out.println("animals " + c.numberOfAnimals());
		c.setState(c.getState() + 8);
		c.refreshView();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(i < 8 ? 50 : 500);
			StringBuilder b = new StringBuilder(System.currentTimeMillis() % 100000 + " ");
			for (BillboardPrimitive p : c.associatedView().billboardList()) if (p != null && p.textureFile != null && p.textureFile.startsWith("digit")) b.append(" [" + p.textureFile + " w" + p.width + " off" + p.offset.x + "," + p.offset.z + " layer" + p.layer + (((AnimatedBillboardPrimitive) p).getAnimation() != null ? " anim" : "") + "]");
			System.out.println(b);
		}
		com.belratix.dolphin.drive.geometry.Vertex v = com.belratix.dolphin.drive.geometry.Vertex.make(3, 0, 5);
		com.belratix.dolphin.drive.geometry.CGPoint sp = DriveEngine.currentScene.screenCoordinatesForVertex(v);
		sp.x += 5; sp.y += 5;
		com.belratix.dolphin.drive.geometry.Vertex back = DriveEngine.currentScene.vertexForScreenCoordinates(sp);
		System.out.println("viewport " + DriveEngine.currentScene.viewportWidth + "x" + DriveEngine.currentScene.viewportHeight + " screen " + sp.x + "," + sp.y + " back " + back.x + "," + back.z);
		for (int s = 0; s < 0; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20);
			if (s % 10 == 9) dump(s);
		}
	}
	void dump(int s) {
		System.out.println("=== t=" + s);
		java.util.Map<String,Integer> counts = new java.util.TreeMap<>();
		for (DriveStar st : DriveEngine.currentScene.driveStars()) counts.merge(st.getClass().getSimpleName(), 1, Integer::sum);
		System.out.println(counts);
		for (DriveStar st : DriveEngine.currentScene.driveStars()) {
			String n = st.getClass().getSimpleName();
			if (n.equals("LandDriveStar") || n.equals("DecorationDriveStar")) continue;
			StringBuilder b = new StringBuilder(n);
			if (st.model instanceof Avatar) { Avatar a = (Avatar) st.model; b.append(" at " + a.x + "," + a.z + " " + a.state); }
			for (BillboardPrimitive p : st.billboardList()) if (p != null) b.append(" [" + p.textureFile + (p.isHidden() ? " hidden" : "") + " w" + p.width + " off" + p.offset.x + "," + p.offset.y + "," + p.offset.z + (p instanceof AnimatedBillboardPrimitive && ((AnimatedBillboardPrimitive) p).getAnimation() != null ? " anim" : "") + "]");
			System.out.println(b);
		}
	}
}
