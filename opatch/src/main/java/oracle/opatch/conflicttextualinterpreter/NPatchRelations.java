/*
 * Keeps eight insertion-ordered lists of relations, one per kind, all created empty with the
 * object so no getter returns null. Callers add and remove relations directly through the returned
 * lists. The tests show one object holding relations whose source is a sub-patch of its owner.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The relations held for one patch, by kind; each getter gives the live list.
 */
public class NPatchRelations {
    private Collection<NPatchRelation> betters = new ArrayList<NPatchRelation>();
    private Collection<NPatchRelation> worses = new ArrayList<NPatchRelation>();
    private Collection<NPatchRelation> conflicts = new ArrayList<NPatchRelation>();
    private Collection<NPatchRelation> duplicates = new ArrayList<NPatchRelation>();
    private Collection<NPatchRelation> higherPSUs = new ArrayList<NPatchRelation>();
    private Collection<NPatchRelation> lowerPSUs = new ArrayList<NPatchRelation>();
    private Collection<NPatchRelation> subsets = new ArrayList<NPatchRelation>();
    private Collection<NPatchRelation> supersets = new ArrayList<NPatchRelation>();

    public Collection<NPatchRelation> getBetters() {
        return betters;
    }

    public Collection<NPatchRelation> getWorses() {
        return worses;
    }

    public Collection<NPatchRelation> getConflicts() {
        return conflicts;
    }

    public Collection<NPatchRelation> getDuplicates() {
        return duplicates;
    }

    public Collection<NPatchRelation> getHigherPSUs() {
        return higherPSUs;
    }

    public Collection<NPatchRelation> getLowerPSUs() {
        return lowerPSUs;
    }

    public Collection<NPatchRelation> getSubsets() {
        return subsets;
    }

    public Collection<NPatchRelation> getSupersets() {
        return supersets;
    }

    /**
     * Empty only when all eight lists are; a new kind of relation must be added here as well, or a
     * patch holding only that kind would count as empty.
     */
    public boolean isEmpty() {
        return betters.isEmpty() && worses.isEmpty() && conflicts.isEmpty() && duplicates.isEmpty()
                && higherPSUs.isEmpty() && lowerPSUs.isEmpty() && subsets.isEmpty()
                && supersets.isEmpty();
    }
}
