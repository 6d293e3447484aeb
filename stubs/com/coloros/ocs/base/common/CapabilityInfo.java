// Stand-in for the vendor capability service (com.coloros.ocs.base.common.CapabilityInfo): the features a
// service grants, as sent across the binder.
package com.coloros.ocs.base.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the feature list, then the version, and reads them back in that order; a null list passed
 * in becomes empty.
 */
public class CapabilityInfo implements Parcelable {

    private final List<Feature> features;
    private final int version;

    public CapabilityInfo(List<Feature> features, int version) {
        this.features = features == null ? new ArrayList<Feature>() : features;
        this.version = version;
    }

    protected CapabilityInfo(Parcel in) {
        features = new ArrayList<>();
        in.readTypedList(features, Feature.CREATOR);
        version = in.readInt();
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(features);
        dest.writeInt(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CapabilityInfo> CREATOR = new Creator<CapabilityInfo>() {
        @Override
        public CapabilityInfo createFromParcel(Parcel in) {
            return new CapabilityInfo(in);
        }

        @Override
        public CapabilityInfo[] newArray(int size) {
            return new CapabilityInfo[size];
        }
    };
}
