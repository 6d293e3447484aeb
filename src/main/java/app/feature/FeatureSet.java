/*
 * Holds a name, a numeric code and a list of Feature objects, all set at construction; no
 * accessors are defined.
 */
package app.feature;

import com.coloros.ocs.base.common.Feature;

import java.util.List;

public class FeatureSet {

    private String name;
    private int code;
    private List<Feature> features;

    public FeatureSet(String name, int code, List<Feature> features) {
        this.name = name;
        this.code = code;
        this.features = features;
    }


}
