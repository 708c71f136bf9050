/*
 * Orders Node objects alphabetically by name, ignoring case; compare casts both arguments to Node,
 * and every NameComparator equals every other one.
 */
package common.synth;

// Sorts Nodes on name
public final class NameComparator
    implements java.util.Comparator
{
    @Override
	public final boolean equals(Object ob)
    {
        if (ob instanceof NameComparator)
            return true;

        return false;
    }

    @Override
	public final int compare(Object ob1, Object ob2)
    {
        Node p1 = (Node) ob1;
        Node p2 = (Node) ob2;
        return p1.getName().compareToIgnoreCase(p2.getName());
    }
}
