/*
 * A float that bounces between min and max by a fixed step on each step() call, starting at min or
 * at a random point in range. The direction flips on the call after a bound is reached, so that
 * call leaves the value unchanged and the value can overshoot by up to one step.
 */
package com.brivavan.littlecommander2.util;

import com.brivavan.engine.util.Tool;

public class CycleFloat
{

    private float max;
    private float min;
    public float value;
    private float step;
    private boolean valueAdd;

    public CycleFloat(float max, float min, float step)
    {
        this.max = max;
        this.min = min;
        value = min;
        this.step = step;
        valueAdd = true;
    }

    public CycleFloat(float max, float min, float step, boolean random, boolean valueAdd)
    {
        this.max = max;
        this.min = min;
        value = min;
        this.step = step;
        this.valueAdd = valueAdd;
        if(random)
            value = Tool.getRandomIn(min, max);
    }

    public void step()
    {
        if(valueAdd)
        {
            if(value < max)
                value += step;
            else
                valueAdd = false;
        } else
        if(value > min)
            value -= step;
        else
            valueAdd = true;
    }
}
