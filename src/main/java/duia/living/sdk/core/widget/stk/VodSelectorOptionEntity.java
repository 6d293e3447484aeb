/*
 * Holds one replay quiz option with whether the user has ticked it. The flag starts false and
 * changes only through setSelected or the public field.
 */
package duia.living.sdk.core.widget.stk;

import duia.living.sdk.core.model.VodSTKEntity;

import java.io.Serializable;

public class VodSelectorOptionEntity implements Serializable{

    public VodSTKEntity.Option option;
    public boolean selected = false;

    public VodSelectorOptionEntity(VodSTKEntity.Option option) {
        this.option = option;
    }

    public VodSTKEntity.Option getOption() {
        return option;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setOption(VodSTKEntity.Option option) {
        this.option = option;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
