/*
 * Serializable bean for a province: its name and its list of City entries, through public fields
 * with plain getters and setters.
 */
package app.region;

import java.io.Serializable;
import java.util.List;

public class Province implements Serializable {
    public List<City> city;
    public String name;

    public List<City> getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }
}
