// Stand-in for the phone's M3G renderer (JSR-184), which no registry serves: only the members
// the game calls. It keeps what it is handed and draws no 3D.
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Object3D {
    private final Vector children = new Vector();

    public void addChild(Object3D child) {
        // M3G also rejects a child that already has a parent.
        if (child == null) {
            throw new NullPointerException();
        }
        children.addElement(child);
    }

    public int getChildCount() {
        return children.size();
    }

    public Object3D getChild(int index) {
        return (Object3D) children.elementAt(index);
    }
}
