/*
 * Holds a weather snapshot of three strings, converted to JSON through GsonUtil and passed between
 * components as a Parcelable. Getters and setters replace null with "", so callers never receive
 * null even if a value was absent.
 */
package com.tortano.ui.view.business.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortano.http.gson.GsonUtil;

public class WeatherBean implements Parcelable {

    private String weather;
    private String temperature;
    private String week;

    @Override
    public String toString() {
        return GsonUtil.getGson().toJson(this);
    }


    /**
     * Fields may still be null after Gson or a parcel fills them, so null is mapped to "" here on
     * read.
     */
    public String getWeather() {
        return weather == null ? "" : weather;
    }

    public void setWeather(String weather) {
        this.weather = weather == null ? "" : weather;
    }

    public String getTemperature() {
        return temperature == null ? "" : temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature == null ? "" : temperature;
    }

    public String getWeek() {
        return week == null ? "" : week;
    }

    public void setWeek(String week) {
        this.week = week == null ? "" : week;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes weather, temperature, week in that order; readFromParcel and the Parcel constructor
     * must read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.weather);
        dest.writeString(this.temperature);
        dest.writeString(this.week);
    }

    public void readFromParcel(Parcel source) {
        this.weather = source.readString();
        this.temperature = source.readString();
        this.week = source.readString();
    }


    public static final Creator<WeatherBean> CREATOR = new Creator<WeatherBean>() {
        @Override
        public WeatherBean createFromParcel(Parcel source) {
            return new WeatherBean(source);
        }

        @Override
        public WeatherBean[] newArray(int size) {
            return new WeatherBean[size];
        }
    };

    public WeatherBean() {
    }

    /**
     * Used by CREATOR; reads the three strings in the order writeToParcel wrote them.
     */
    protected WeatherBean(Parcel in) {
        this.weather = in.readString();
        this.temperature = in.readString();
        this.week = in.readString();
    }
}
