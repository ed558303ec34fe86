/*
 * Holds one exercise record as a mutable bean with no behaviour beyond field access. Every field
 * is a boxed type, so any of them can be null, and the constructor and setters store values as
 * given, with no checks or conversion. It implements Serializable with a fixed serialVersionUID,
 * so instances can be restored only while that number and the field layout stay compatible.
 */
package com.jallelor.syrino.entity;

import java.io.Serializable;

public class ExerciseRecord implements Serializable {

    /**
     * Fixed rather than computed, so adding methods does not change the stream identity. User
     * declares the same number, but the UID is per class, so the match has no effect on either.
     */
    private static final long serialVersionUID = 536871008;
    /**
     * A record built by the no-argument constructor has a null id until set_id is called.
     */
    private Long _id;

    private Long epochSecond;

    // distance
    private Float distance;

    /**
     * Because the fields are boxed, a getter returns null for a field never set. A caller that
     * unboxes it, as in int d = getDuration(), then throws NullPointerException.
     */
    private Integer duration;


    private Integer pace;

    private Float fatBurning;

    private Integer averBpm;

    /**
     * positions and BMPs are kept as single strings, and nothing here parses or checks their
     * format. The encoding is up to the code that writes and reads them.
     */
    private String positions;

    private String BMPs;

    private String musicStyle;

    private Integer color;

    /**
     * Takes the fields in declaration order. Several neighbours share a type, such as distance and
     * fatBurning (Float) or duration, pace and averBpm (Integer), so swapped arguments still
     * compile.
     */
    public ExerciseRecord(Long _id, Long epochSecond, Float distance, Integer duration, Integer pace, Float fatBurning, Integer averBpm, String positions, String BMPs, String musicStyle, Integer color) {
        this._id = _id;
        this.epochSecond = epochSecond;
        this.distance = distance;
        this.duration = duration;
        this.pace = pace;
        this.fatBurning = fatBurning;
        this.averBpm = averBpm;
        this.positions = positions;
        this.BMPs = BMPs;
        this.musicStyle = musicStyle;
        this.color = color;
    }

    public Integer getAverBpm() {
        return this.averBpm;
    }

    public String getBMPs() {
        return this.BMPs;
    }

    public Integer getColor() {
        return this.color;
    }

    public Float getDistance() {
        return this.distance;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public Long getEpochSecond() {
        return this.epochSecond;
    }

    public Float getFatBurning() {
        return this.fatBurning;
    }

    public String getMusicStyle() {
        return this.musicStyle;
    }

    public Integer getPace() {
        return this.pace;
    }

    public String getPositions() {
        return this.positions;
    }

    public Long get_id() {
        return this._id;
    }

    public void setAverBpm(Integer averBpm) {
        this.averBpm = averBpm;
    }

    public void setBMPs(String BMPs) {
        this.BMPs = BMPs;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEpochSecond(Long epochSecond) {
        this.epochSecond = epochSecond;
    }

    public void setFatBurning(Float fatBurning) {
        this.fatBurning = fatBurning;
    }

    public void setMusicStyle(String musicStyle) {
        this.musicStyle = musicStyle;
    }

    public void setPace(Integer pace) {
        this.pace = pace;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves every field null, so values must then come through the setters.
     */
    public ExerciseRecord() {
    }

}
