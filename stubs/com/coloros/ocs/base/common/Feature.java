// Stand-in for the vendor capability service (com.coloros.ocs.base.common.Feature): one feature and its version.
package com.coloros.ocs.base.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels the name, then the version, and reads them back in the same order.
 */
public class Feature implements Parcelable {

    private final String name;
    private final int version;

    public Feature(String name, int version) {
        this.name = name;
        this.version = version;
    }

    protected Feature(Parcel in) {
        name = in.readString();
        version = in.readInt();
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
