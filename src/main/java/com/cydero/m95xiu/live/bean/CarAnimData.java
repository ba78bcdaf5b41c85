/*
 * Plain holder pairing a car id with its owner's nickname; they start as 0 and null until set, and
 * nothing is checked.
 */
package com.cydero.m95xiu.live.bean;

/** A car entering the room with its owner: what the car entrance animation shows. */
public class CarAnimData {

    private int carId;
    private String nickname;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
