/*
 * Tests ConflictMapUtil's deletion of patches from a conflict map built from hand-wired Patch
 * trees and relation lists. Map1 hands out one mutable NPatchRelations per patch. rel records a
 * relation and returns it, so later asserts can check that an untouched relation survives as the
 * same object. Each test traces which relations disappear: those touching the deleted patch and
 * those touching a top-level PSU's sub-patches, but never those between two composites deleted as
 * a pair.
 */
package oracle.opatch.conflicttextualinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class ConflictMapUtilTest {

    static class Patch implements IPatch {
        String id;
        boolean composite;
        boolean topLevelPSU;
        IPatch parent;
        Collection<IPatch> subPatches = new ArrayList<IPatch>();

        /**
         * Passing a parent registers the new patch among its sub-patches, so trees are built child
         * by child.
         */
        Patch(String id, boolean composite, boolean topLevelPSU, Patch parent) {
            this.id = id;
            this.composite = composite;
            this.topLevelPSU = topLevelPSU;
            this.parent = parent;
            if (parent != null) {
                parent.subPatches.add(this);
            }
        }

        public String getPatchId() { return id; }
        public boolean isInOh() { return false; }
        public boolean isComposite() { return composite; }
        public boolean isTopLevelPSU() { return topLevelPSU; }
        public Collection<IPatch> getSubPatches() { return subPatches; }
        public IPatch getParent() { return parent; }
    }

    static class Map1 implements IConflictMap {
        /**
         * Patch overrides neither equals nor hashCode, so the map keys by object identity.
         */
        Map<IPatch, NPatchRelations> relations = new HashMap<IPatch, NPatchRelations>();

        public NPatchRelations getRelations(IPatch patch) {
            if (!relations.containsKey(patch)) {
                relations.put(patch, new NPatchRelations());
            }
            return relations.get(patch);
        }
    }

    private final Map1 map = new Map1();

    private static NPatchRelation rel(Collection<NPatchRelation> list, IPatch from, IPatch to) {
        NPatchRelation r = new NPatchRelation(from, to);
        list.add(r);
        return r;
    }

    @Test
    public void deletePlainPatchRemovesBothSides() {
        Patch a = new Patch("a", false, false, null);
        Patch b = new Patch("b", false, false, null);
        Patch c = new Patch("c", false, false, null);
        rel(map.getRelations(a).getConflicts(), a, b);
        rel(map.getRelations(a).getBetters(), a, c);
        rel(map.getRelations(b).getConflicts(), b, a);
        rel(map.getRelations(c).getWorses(), c, a);
        NPatchRelation kept = rel(map.getRelations(b).getDuplicates(), b, c);

        // The lists of a point to b and c, and the test expects exactly those two as related.
        assertEquals(new HashSet<IPatch>(Arrays.asList(b, c)), ConflictMapUtil.getAllRelatedPatches(map, a));
        assertTrue(ConflictMapUtil.delete(map, a));

        assertTrue(map.getRelations(a).isEmpty());
        assertTrue(map.getRelations(b).getConflicts().isEmpty());
        assertTrue(map.getRelations(c).isEmpty());
        // The duplicate relation from b to c does not involve a, so it stays in place.
        assertEquals(Arrays.asList(kept), map.getRelations(b).getDuplicates());
    }

    @Test
    public void deleteTopLevelPsuRemovesRelationsToItsSubPatches() {
        Patch psu = new Patch("psu", true, true, null);
        Patch sub = new Patch("sub", true, false, psu);
        Patch x = new Patch("x", false, false, null);
        rel(map.getRelations(psu).getHigherPSUs(), psu, x);
        rel(map.getRelations(x).getLowerPSUs(), x, psu);
        // The conflict targets sub, not psu, yet the test expects it removed along with the PSU's
        // own relations.
        rel(map.getRelations(x).getConflicts(), x, sub);

        ConflictMapUtil.delete(map, psu);

        assertTrue(map.getRelations(psu).isEmpty());
        assertTrue(map.getRelations(x).isEmpty());
    }

    @Test
    public void deleteSubPatchKeepsItsSiblingsRelations() {
        Patch parent = new Patch("parent", true, true, null);
        Patch s1 = new Patch("s1", true, false, parent);
        Patch s2 = new Patch("s2", true, false, parent);
        Patch x = new Patch("x", false, false, null);
        // The sub-patches' relations live in the parent's set, so deleting s1 must remove only the
        // entries whose source is s1.
        NPatchRelations shared = map.getRelations(parent);
        rel(shared.getLowerPSUs(), s1, x);
        NPatchRelation s2Lower = rel(shared.getLowerPSUs(), s2, x);
        rel(map.getRelations(x).getHigherPSUs(), x, s1);
        NPatchRelation xHigher = rel(map.getRelations(x).getHigherPSUs(), x, s2);

        ConflictMapUtil.delete(map, s1);

        assertEquals(Arrays.asList(s2Lower), shared.getLowerPSUs());
        assertEquals(Arrays.asList(xHigher), map.getRelations(x).getHigherPSUs());
    }

    @Test
    public void deletePairKeepsRelationsBetweenComposites() {
        Patch c1 = new Patch("c1", true, true, null);
        Patch c2 = new Patch("c2", true, true, null);
        Patch p = new Patch("p", false, false, null);
        rel(map.getRelations(c1).getSubsets(), c1, c2);
        rel(map.getRelations(c1).getSupersets(), c1, p);
        rel(map.getRelations(p).getSubsets(), p, c1);

        ConflictMapUtil.delete(map, c1, c2);
        // c1 and c2 are both composite, so their subset relation is expected to survive the pair
        // delete.
        assertEquals(1, map.getRelations(c1).getSubsets().size());

        // Pairing the plain patch p with c1 removes relations in both directions.
        ConflictMapUtil.delete(map, p, c1);
        assertTrue(map.getRelations(c1).getSupersets().isEmpty());
        assertTrue(map.getRelations(p).isEmpty());
    }
}
