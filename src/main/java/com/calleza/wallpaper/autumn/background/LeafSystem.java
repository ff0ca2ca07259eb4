/*
 * LeafSystem keeps a fixed pool of Leaf objects split between an active array and an idle array.
 * Active leaves are stepped and drawn; idle leaves are already respawned and wait to be activated.
 * update moves at most one idle leaf to active per call when the spawn timer allows, steps every
 * active leaf, and returns any leaf that has fallen below the bounds to idle. Each leaf sits in
 * exactly one array, so activeCount plus idleCount stays equal to maxLeaves. With a leaf count of
 * 0, no arrays are created and every method does nothing.
 */
package com.calleza.wallpaper.autumn.background;

import com.calleza.wallpaper.autumn.Camera;
import com.calleza.wallpaper.autumn.application.Settings;
import com.calleza.wallpaper.autumn.rect.FloatRect;
import com.calleza.wallpaper.autumn.texture.RegionMesh;
import com.calleza.wallpaper.autumn.texture.Texture;
import com.calleza.wallpaper.autumn.texture.TextureManager;
import com.calleza.wallpaper.autumn.util.GlobalScale;
import com.calleza.wallpaper.autumn.util.RandomSource;

public class LeafSystem
{
    private TextureManager atlas;
    private FloatRect bounds;

    private int maxLeaves;
    private Leaf[] activeLeaves;
    private int activeCount;
    private Leaf[] idleLeaves;
    private int idleCount;
    private Leaf[] survivors;
    private int survivorCount;

    private float spawnTimer = 0;
    /**
     * This is integer division; a default FPS count of 60 gives one spawn per 4 units of
     * accumulated GlobalScale.
     */
    private long spawnInterval = Settings.getDefaultFpsCount() / 15;

    public LeafSystem(TextureManager atlas, FloatRect bounds)
    {
        this.atlas = atlas;
        this.bounds = bounds;

        maxLeaves = Settings.getLeafCount();
        activeCount = 0;
        idleCount = 0;
        survivorCount = 0;

        if( maxLeaves > 0 )
        {
            activeLeaves = new Leaf[maxLeaves];
            idleLeaves = new Leaf[maxLeaves];
            survivors = new Leaf[maxLeaves];

            Texture texture = atlas.getTexture("leaves");
            for( int i = 0; i < maxLeaves; i++ )
            {
                idleLeaves[i] = respawn(new Leaf(texture, bounds));
            }

            idleCount = idleLeaves.length;
        }

    }

    public void update()
    {
        if( maxLeaves == 0 )
        {
            return;
        }

        // Subtracting the interval instead of zeroing the timer keeps any overshoot. Because
        // activeCount is below maxLeaves here, idleCount is always above 0.
        if( spawnTimer >= spawnInterval && activeCount < maxLeaves )
        {
            activeLeaves[activeCount++] = idleLeaves[--idleCount];
            spawnTimer -= spawnInterval;
        }

        spawnTimer += GlobalScale.getScale();

        // Leaves still on screen are kept; the rest go back to the idle pool
        for( int i = 0; i < activeCount; i++ )
        {
            Leaf leaf = activeLeaves[i];
            leaf.step();
            if( leaf.getY() + leaf.getSize() >= bounds.bottom )
            {
                survivors[survivorCount++] = leaf;
            }
            else
            {
                // Recycled leaves are respawned at once, so any idle leaf can be activated without
                // further setup.
                idleLeaves[idleCount++] = respawn(leaf);
            }
        }

        // Survivors are copied back to the front in their original order, which keeps the active
        // array packed with no gaps.
        for( int i = 0; i < survivorCount; i++ )
        {
            activeLeaves[i] = survivors[i];
        }

        activeCount = survivorCount;
        survivorCount = 0;
    }

    public void draw(Camera camera)
    {
        for( int i = 0; i < activeCount; i++ )
        {
            activeLeaves[i].render(camera);
        }
    }

    private Leaf respawn(Leaf leaf)
    {
        // leafMesh falls back to leaf1 for any index outside 1 to 4.
        RegionMesh mesh = leafMesh(RandomSource.randomInt(4) + 1);
        leaf.randomize(mesh);
        return leaf;
    }

    private RegionMesh leafMesh(int index)
    {
        switch( index )
        {
            case 1: return atlas.getMesh("leaf1");
            case 2: return atlas.getMesh("leaf2");
            case 3: return atlas.getMesh("leaf3");
            case 4: return atlas.getMesh("leaf4");
            default: return atlas.getMesh("leaf1");
        }
    }

    public void refreshScale()
    {
        for( int i = 0; i < activeCount; i++ )
        {
            activeLeaves[i].updateSize();
        }

        // Idle leaves are updated too, because they were sized at respawn and are not resized when
        // activated.
        for( int i = 0; i < idleCount; i++ )
        {
            idleLeaves[i].updateSize();
        }
    }
}
