/*
 * Base for job nodes linked into a NodeList. setList must run before getList or dispose, and
 * dispose unlinks the node from that list. Every node reports itself active and has no parent.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

public abstract class JobNodeBase extends JobBase implements Incomplete, DisposableHandle {

    public NodeList list;

    public final NodeList getList() {
        NodeList nodeList = this.list;
        if (nodeList != null) {
            return nodeList;
        }
        // An unset list is reported through Checks2.throwUninitialized instead of returning null
        // silently.
        Checks2.throwUninitialized(H1e40f260._se_v1("").intern());
        return null;
    }

    public final void setList(NodeList nodeList) {
        this.list = nodeList;
    }

    @Override
    public void dispose() {
        getList().removeNode(this);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public NodeParent getParent() {
        return null;
    }

    @Override
    public String toString() {
        return DebugUtils.simpleName(this) + "" + DebugUtils.identityHash(this) + H1e40f260._se_v1("").intern() + DebugUtils.identityHash(getList()) + "";
    }
}
