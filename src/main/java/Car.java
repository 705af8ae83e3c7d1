/**
 * Moves one vehicle along a single axis, one step per update() call, and parks it off-screen once
 * it leaves. An inactive car is left untouched. An active one first ramps its speed, down by
 * deceleration every 5th frame or up by acceleration every 2nd frame, clamped to minSpeed or
 * maxSpeed. It then shifts position by a rule picked by type, and last checks the 320 and -70
 * bounds. Callers set limits, rates, position and lane through the setters and turn the car on
 * with setActive. Static flags on RaceScreen and the static wrapCount shared by every Car also
 * steer the movement.
 */
public final class Car
{
	RaceScreen scene;
    byte type;
    boolean active;
    int position;
    int lane;
    int speed;
    int acceleration;
    int deceleration;
    int frames;
    boolean decelerating;
    public int maxSpeed;
    public int minSpeed;
    public static int wrapCount = 0;
	
    public Car(RaceScreen sc, byte carType)
    {
        maxSpeed = 17;
        minSpeed = 0;
        scene = sc;
        type = carType;
        position = 0;
        speed = 0;
        active = false;
        acceleration = 0;
        deceleration = 0;
        frames = 0;
        decelerating = true;
    }

    public final void update()
    {
        if(!active)
        {
            return;
        }
        
        frames++;
        if(decelerating)
        {
            // Example: speed 10 with deceleration 2 becomes 8 on frame 5 and 6 on frame 10; the
            // frames in between keep their speed.
            if(frames % 5 == 0)
            {
                speed -= deceleration;
            }
            if(speed < minSpeed)
            {
                speed = minSpeed;
            }
        } else
        {
            if(frames % 2 == 0)
            {
                speed += acceleration;
            }
            if(speed > maxSpeed)
            {
                speed = maxSpeed;
            }
        }
        // While hitObstacle is set, with wrapCount under 20, every car is held at speed 0.
        if(RaceScreen.hitObstacle && RaceScreen.wrapCount < 20)
        {
            speed = 0;
        }
        // Type 4 moves by speed alone, so a negative minSpeed can make it move backwards.
        if(type == 4)
        {
            position += speed;
        }
        else
        if(type == 2)
        {
            // Type 2 ignores speed and drops 3 per update. Each update it spends below 0 adds to
            // the static wrapCount shared by all cars, and reaching 50 puts this car back at 320
            // and restarts the count.
            position -= 3;
            if(position < 0)
            {
            	wrapCount++;
            	if(RaceScreen.dodging)
            	{	
            		active = false;
            		RaceScreen.dodging = false;
            	}
            	if(wrapCount == 50)
            	{
            		position = 320;
            		wrapCount = 0;
            	}
            }
        }
        else
        {
	         // Types 1 and 3 take position + speed - 7, or are held at 0 while wentOffscreen is
	         // set. Any other type reaching here also moves by speed - 7, so speed 10 moves +3 and
	         // speed 0 moves -7.
	         if(!RaceScreen.wentOffscreen && (type == 1 || type == 3))
	         {
	        	 
	        	 position = ((position + speed) - (7));
	         }
	         else
	         if(RaceScreen.wentOffscreen && (type == 1 || type == 3 || type == 4))
	         {
	        	 position = 0;
	         }
	         else
	        {
	           position = ((position + speed) - (7));
	        }
	        
        }
        
        // Past 320, type 0 wraps to 0 and stays active, while every other type is deactivated and
        // placed above the start by its image height (type 4 at -20).
        if(position > 320)
        {
	     if (type == 0)
	     {
	    	 position = 0;
	    	 
	     }
	     else
	     {
	         active = false;
	         switch(type)
	         {
	         case 1:
	             position = 0 - scene.car1Image.getHeight();
	             break;

	         case 2:
	             position = 0 - scene.car2Image.getHeight();
	             break;

	         case 3:
	             position = 0 - scene.car3Image.getHeight();
	             break;

	         case 4:
	             position = -20;
	             break;
	         }
	     }
        
        }
        // Below -70, types 1 to 4 are deactivated and parked as above; type 0 is never deactivated
        // here.
        if(position < -70)
        {
        	if (type != 0)
        	{
            active = false;
            switch(type)
            {
            case 1:
                position = 0 - scene.car1Image.getHeight();
                return;

            case 2:
                position = 0 - scene.car2Image.getHeight();
                return;

            case 3:
                position = 0 - scene.car3Image.getHeight();
                return;

            case 4:
                position = -20;
                break;
            }
           
            
        }
        }
    }

    public final void setDecelerating(boolean value)
    {
        decelerating = value;
    }

    public final void setSpeed(int i)
    {
        speed = i;
    }

    public final int getSpeed()
    {
        return speed;
    }

    public final void setAcceleration(int i)
    {
        acceleration = i;
    }

    public final void setDeceleration(int i)
    {
        deceleration = i;
    }

    public final void setPosition(int i)
    {
        position = i;
    }

    public final int getPosition()
    {
        return position;
    }

    public final void setMarker(int i)
    {
        lane = i;
    }

    public final int getMarker()
    {
        return lane;
    }

    /**
     * maxSpeed is kept within 0..17, while setMinSpeed below applies only a floor of -4.
     */
    public final void setMaxSpeed(int i)
    {
        maxSpeed = i;
        if(maxSpeed > 17)
        {
            maxSpeed = 17;
        }
        if(maxSpeed < 0)
        {
            maxSpeed = 0;
        }
    }

    public final void setMinSpeed(int i)
    {
        minSpeed = i;
        if(minSpeed < -4)
        {
            minSpeed = -4;
        }
    }

    public final boolean isActive()
    {
        return active;
    }

    public final void setActive(boolean value)
    {
        active = value;
    }
}
