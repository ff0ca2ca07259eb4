/*
 * Runs the leaf atlas and LeafSystem under Robolectric, with GlRecorder keeping every matrix
 * passed to glUniformMatrix4fv so that drawn leaves can be counted. One test reads an atlas
 * region's edges. The other runs many updates at a raised global time scale and checks that leaves
 * are still drawn and stay under a bound.
 */
package com.calleza.wallpaper.autumn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calleza.wallpaper.autumn.background.LeafSystem;
import com.calleza.wallpaper.autumn.geometry.GeometryRegistry;
import com.calleza.wallpaper.autumn.rect.FloatRect;
import com.calleza.wallpaper.autumn.rect.IntRect;
import com.calleza.wallpaper.autumn.shader.ProgramRegistry;
import com.calleza.wallpaper.autumn.texture.TextureManager;
import com.calleza.wallpaper.autumn.util.AssetLoader;
import com.calleza.wallpaper.autumn.util.GlobalScale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlRecorder.class)
public class LeafSystemTest {
    @Test
    public void atlasRegionsAreReadAsEdges() {
        IntRect leaf4 = AssetLoader.loadTextureMap("leaves").get("leaf4");
        assertEquals(128, leaf4.left);
        assertEquals(256, leaf4.bottom);
    }

    @Test
    public void fallenLeavesGoBackToThePoolAndSpawnAgain() {
        GeometryRegistry.getInstance().registerGeometries();
        ProgramRegistry.getInstance().registerPrograms();
        TextureManager atlas = new TextureManager();
        atlas.load();
        LeafSystem leaves = new LeafSystem(atlas, new FloatRect(-100, 100, 100, -100));

        // Ten frames' time a step: a leaf falls out in about ten steps, and one spawns each step.
        GlobalScale.setScale(10);
        for (int i = 0; i < 1000; i++) {
            leaves.update();
        }
        // Setup may already have recorded matrices; clearing keeps only this draw's, one per leaf.
        GlRecorder.matrices.clear();
        leaves.draw(new Camera());

        assertTrue(GlRecorder.matrices.size() > 0);
        // More than zero shows leaves keep spawning after falling out; fewer than 30 keeps the
        // count below the default leaf count.
        assertTrue(GlRecorder.matrices.size() < 30);
    }
}
