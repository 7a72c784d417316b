package com.sensiblemobiles.RushOnRail;

// One recorded heading of the car's trail
public final class TrailPoint {

    private int angle;

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }
}
