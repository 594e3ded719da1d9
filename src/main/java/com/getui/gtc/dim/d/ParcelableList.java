/*
 * Carries a list of Parcelables of one class through a Parcel. writeToParcel stores the class name
 * of the first item and then the typed list. The Parcel constructor reads the name back, finds
 * that class's Creator through a static field by reflection, and uses it to rebuild every item.
 */
package com.getui.gtc.dim.d;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H1e40f260;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {

    private String className;
    public List<Parcelable> items;

    /**
     * Any failure, such as an unknown class name, is logged rather than thrown. It leaves items
     * null, or partly filled if reading the list itself fails.
     */
    public ParcelableList(Parcel in) {
        try {
            className = in.readString();
            Class<?> cls = Class.forName(className);
            Field field = cls.getDeclaredField(H1e40f260._se_v1("").intern());
            field.setAccessible(true);
            Parcelable.Creator creator = (Parcelable.Creator) field.get(null);
            items = new ArrayList<>();
            in.readTypedList(items, creator);

        } catch (Throwable e) {
            DimLogger.warn(e);
        }
    }

    /**
     * An empty list makes get(0) throw, which is logged and leaves className null while items
     * still holds the list.
     */
    public ParcelableList(List<Parcelable> items) {
        try {
            this.items = items;
            className = items.get(0).getClass().getName();
        } catch (Throwable e) {
            DimLogger.warn(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeTypedList(items);
    }

    public static final Parcelable.Creator<ParcelableList> CREATOR = new Parcelable.Creator<ParcelableList>() {
        @Override
        public ParcelableList createFromParcel(Parcel in) {
            return new ParcelableList(in);
        }

        @Override
        public ParcelableList[] newArray(int size) {
            return new ParcelableList[size];
        }
    };
}
