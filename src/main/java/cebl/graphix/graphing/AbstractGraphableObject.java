/*
 * Serializable base holding the descriptive text of a graph item: title, name, caption and both
 * axis labels, each null until set. The copy constructor copies all five references from another
 * instance, and subclasses such as AbstractPointGraphHandler treat null as unset and fall back to
 * another source.
 */
package cebl.graphix.graphing;

import java.io.Serializable;

public abstract class AbstractGraphableObject implements Serializable {

    private String title_ = null;

    private String name_;

    private String caption_ = null;

    private String verticalLabel_ = null;

    private String horizontalLabel_ = null;

    public AbstractGraphableObject() {
    }

    /**
     * A null argument throws NullPointerException on the first field access.
     */
    public AbstractGraphableObject(AbstractGraphableObject toCopy) {
        this.title_ = toCopy.title_;
        this.name_ = toCopy.name_;
        this.caption_ = toCopy.caption_;
        this.verticalLabel_ = toCopy.verticalLabel_;
        this.horizontalLabel_ = toCopy.horizontalLabel_;
    }

    public void setTitle(String value) {
        this.title_ = value;
    }

    public void setCaption(String value) {
        this.caption_ = value;
    }

    public void setVerticalLabel(String value) {
        this.verticalLabel_ = value;
    }

    public void setHorizontalLabel(String value) {
        this.horizontalLabel_ = value;
    }

    public void setName(String value) {
        this.name_ = value;
    }

    public String getTitle() {
        return this.title_;
    }

    public String getCaption() {
        return this.caption_;
    }

    public String getVerticalLabel() {
        return this.verticalLabel_;
    }

    public String getHorizontalLabel() {
        return this.horizontalLabel_;
    }

    public String getName() {
        return this.name_;
    }

}
