/*
 * Wraps a JBox2D World. createWorld builds it with a downward gravity of 10 and sleeping allowed,
 * the create methods add boxes and balls, update advances it by one fixed step, and getBodyList
 * exposes its bodies. Call setMax before adding shapes: MaxSize starts at zero, and each create
 * method adds nothing unless count is below MaxSize - 1. Wall boxes go into wallbodies and other
 * shapes into bodies, and count tracks only the dynamic ones.
 */
package com.daldazo.natural_collection_free;

import java.util.ArrayList;

import org.jbox2d.collision.AABB;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class jbox2dPhysics {
	
	// Physics timestep
	private final float timeStep = 1.0f / 30.0f;
	// Physics Iterations
	private final int iterations = 5;

	private World world;
	//JBox2d用変数
	private AABB worldAABB;
	private int MaxSize;
	private int count = 0;
	private int wallcount = 0;
	
 /**
  * The capacity comes from MaxSize at construction, before setMax can set it. The list still grows
  * as needed.
  */
 public ArrayList <Body> bodies = new ArrayList<Body> (MaxSize);
 public ArrayList <Body> wallbodies = new ArrayList<Body> (4);	
	
	public void createWorld(final float X,final float Y) {
        // Calling createWorld again first destroys the bodies held in the bodies list and resets
        // both counters.
        clearWorld();
        // 物理演算世界の作成
        worldAABB = new AABB();
        // The bounds run from (-X, -Y) to (X, Y), so X and Y act as half-widths.
        worldAABB.lowerBound.set(new Vec2(-X, -Y));
        worldAABB.upperBound.set(new Vec2(X,Y));
        Vec2 gravity = new Vec2(0.0f, -10.0f);
        boolean doSleep = true;
        world = new World(gravity, doSleep);

    }
 
	public void clearWorld() {
        if (world != null) {
            // Only bodies in the bodies list are destroyed here; both lists keep their entries
            // until allClear is called.
            for(Body i:bodies){
            	if (i != null) {
            		world.destroyBody(i);
            	}
            }
            count = 0;
            wallcount =0;
            world = null;
        }
    }

	public void setGrav(final float x,final float y) {
        // Requires createWorld first; otherwise world is null and this call throws.
        world.setGravity(new Vec2(x,y));
    }
	
	public void createBox(final float x, final float y, final float xr,final float yr) {
        // Walls made here keep the default static body type and do not raise count, though count
        // still gates whether they are created.
        if (count < MaxSize - 1) {
            BodyDef groundBodyDef = new BodyDef();
            groundBodyDef.position.set(new Vec2(x, y));
            wallbodies.add(world.createBody(groundBodyDef));
            PolygonShape groundShape = new PolygonShape();
            groundShape.setAsBox(xr, yr);
            FixtureDef groundShapeDef = new FixtureDef();
            groundShapeDef.shape = groundShape;
            groundShapeDef.density = 0.3f;
            groundShapeDef.restitution = 0.8f;

            // wallcount must equal wallbodies.size() before the add so that it indexes the new
            // body; clearWorld zeroes wallcount, so wallbodies must also be emptied with allClear
            // before walls are added again.
            wallbodies.get(wallcount).createFixture(groundShapeDef);
            wallcount++;
        }
    }    
	
    public void createBox(final float x, final float y, final float xr,final float yr, final float angle, boolean dynamic) {
        if (count < MaxSize - 1) {
        		BodyDef groundBodyDef = new BodyDef();
                groundBodyDef.position.set(new Vec2(x, y));
                // The angle is in radians, as JBox2D body angles are.
                groundBodyDef.angle = angle;
                if (dynamic) {
                    groundBodyDef.type = BodyType.DYNAMIC;
                }
                bodies.add(world.createBody(groundBodyDef));
                PolygonShape groundShape = new PolygonShape();
                groundShape.setAsBox(xr,yr);
                FixtureDef groundShapeDef = new FixtureDef();
                groundShapeDef.shape = groundShape;
                groundShapeDef.density = 0.3f;
                groundShapeDef.restitution = 0.8f;

                // The body just added is the last entry; count grows only for dynamic bodies.
                bodies.get(bodies.size() - 1).createFixture(groundShapeDef);
                if (dynamic) {
                    bodies.get(bodies.size() - 1).resetMassData();
                    count++;
                }
        }
    }

    public void createBall(final float x, final float y, final float r, boolean dynamic, String key) {
        if (count < MaxSize - 1) {
            	BodyDef groundBodyDef2 = new BodyDef();
                groundBodyDef2.position.set(new Vec2(x, y));
                if (dynamic) {
                    groundBodyDef2.type = BodyType.DYNAMIC;
                }
                bodies.add(world.createBody(groundBodyDef2));
                CircleShape groundShape2 = new CircleShape();
                // r is the radius in world units. Balls use density 1.0 and set no restitution,
                // while boxes use 0.3 and 0.8.
                groundShape2.m_radius = r;
                FixtureDef groundShapeDef2 = new FixtureDef();
                groundShapeDef2.shape = groundShape2;
                groundShapeDef2.density = 1.0f;

                bodies.get(bodies.size() - 1).createFixture(groundShapeDef2);
                if (dynamic) {
                    // Only dynamic bodies get mass; any other body stays fixed in place.
                    bodies.get(bodies.size() - 1).resetMassData();
                    count++;
                }           
        }
    } 
    
    public void update() {
    	// Throws if createWorld has not run, or if clearWorld has run since, because world is then
    	// null.
    	world.step(timeStep, iterations, iterations);  	
    }
  
    public void setMax(final int max) {
    	// Caps only later create calls: with max 10, creation stops once count reaches 9, so at
    	// most 9 dynamic bodies exist.
    	MaxSize = max;
    }
    
    public int getCount() {
    	return count;
    }

    public int resetCount() {
    	// Zeroes only the counter; bodies already in the world stay, so new ones can be added
    	// beyond the earlier limit.
    	count = 0;
    	return count;
    }
    
    public Body getBodyList() {
    	// Returns the head of the world's own body list, which includes walls as well as the
    	// entries in bodies.
    	return world.getBodyList();
    }

    // ボディのリストをすべてクリアする
    public void allClear() {
        // Empties only the Java lists; the bodies stay in the world unless clearWorld has already
        // destroyed them, so run clearWorld before this.
        bodies.clear();
        wallbodies.clear();
    }
    
}
