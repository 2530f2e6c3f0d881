/*
 * Removes patches and pairwise relations from a conflict map. Each patch's NPatchRelations holds
 * eight relation collections (betters, worses, conflicts, duplicates, higher and lower PSUs,
 * subsets and supersets), and each entry carries a from() and a to() patch. Removing a patch
 * clears its own collections, then calls deleteOneSide to strip the matching reverse entries held
 * by every patch it pointed to. A sub-patch of a composite that is not a top-level PSU has its
 * entries kept in the parent's relations. Such a sub-patch takes a separate path, which filters
 * the parent's entries by from() and deletes both directions.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import oracle.opatch.opatchlogger.OLogger;

public class ConflictMapUtil {

	/**
	 * Always returns true. The related set must be collected before the collections are cleared,
	 * because getAllRelatedPatches reads those same collections. Clearing first would leave
	 * nothing to clean up on the other side.
	 */
	public static boolean delete(IConflictMap map, IPatch patch) {

        OLogger.debug("Remove patch:  " + patch.getPatchId()
                + " Is in oh:" + patch.isInOh());

		// This patch's edges sit in the parent's relations (see
		// getAllRelatedPatchesForSubComposite), so map.getRelations(patch) is not cleared here.
		// Only edges whose from() is this patch are removed, in both directions.
		if(patch.isComposite() && !patch.isTopLevelPSU()){
            return deleteForSubComposite(map, patch);
		}
		
		NPatchRelations relations;
		
		
		relations = map.getRelations(patch);
		Set<IPatch> relatedPatches = getAllRelatedPatches(map, patch);
		
		relations.getBetters().clear();
		relations.getWorses().clear();
		relations.getConflicts().clear();
		relations.getDuplicates().clear();
		relations.getHigherPSUs().clear();
		relations.getLowerPSUs().clear();
		relations.getSubsets().clear();
		relations.getSupersets().clear();
		
		for(IPatch to : relatedPatches){
            // For a top-level PSU, reverse edges to each sub-patch are removed as well as the edge
            // to the PSU itself. For example, PSU P with sub-patches S1 and S2 related to Q
            // removes Q→S1, Q→S2 and then Q→P.
            if (patch.isTopLevelPSU()) {
                for (IPatch subPatch : patch.getSubPatches()) {
                    deleteOneSide(map, to, subPatch);
                }
            }

            deleteOneSide(map, to, patch);
		}
		
		return true;
		
	}

    /**
     * Always returns true; an empty related set leaves the map unchanged.
     */
    private static boolean deleteForSubComposite(IConflictMap map, IPatch patch) {
        Collection<IPatch> relatedPatches = getAllRelatedPatchesForSubComposite(map, patch);

        for (IPatch to : relatedPatches) {
            deleteOneSide(map, to, patch);
            deleteOneSide(map, patch, to);
        }
        return true;
    }

	
	/**
	 * Builds the union of the to() side of all eight collections. The HashSet keeps a patch once
	 * even when it appears in several collections, for example as both a conflict and a subset.
	 * Returns an empty set when the patch has no relations.
	 */
	public static Set<IPatch> getAllRelatedPatches(IConflictMap map, IPatch patch){
		NPatchRelations relations = map.getRelations(patch);
		Set<IPatch> relatedPatches = new HashSet<IPatch>();
		
		
		Collection<NPatchRelation> betters = relations.getBetters();
		for(NPatchRelation better : betters){
			relatedPatches.add(better.to());
		}

		Collection<NPatchRelation> worses = relations.getWorses();
		for(NPatchRelation worse : worses){
			relatedPatches.add(worse.to());
		}

		Collection<NPatchRelation> conflicts = relations.getConflicts();
		for(NPatchRelation conflict : conflicts){
			relatedPatches.add(conflict.to());
		}

		Collection<NPatchRelation> duplicates = relations.getDuplicates();
		for(NPatchRelation duplicate : duplicates){
			relatedPatches.add(duplicate.to());
		}

		Collection<NPatchRelation> higherPSUs = relations.getHigherPSUs();
		for(NPatchRelation higherPSU : higherPSUs){
			relatedPatches.add(higherPSU.to());
		}

		Collection<NPatchRelation> lowerPSUs = relations.getLowerPSUs();
		for(NPatchRelation lowerPSU : lowerPSUs){
			relatedPatches.add(lowerPSU.to());
		}

		Collection<NPatchRelation> subsets = relations.getSubsets();
		for(NPatchRelation subset : subsets){
			relatedPatches.add(subset.to());
		}

		Collection<NPatchRelation> supersets = relations.getSupersets();
		for(NPatchRelation superset : supersets){
			relatedPatches.add(superset.to());
		}
		return relatedPatches;
	}
	
	/**
	 * Reads the parent's relations, which hold entries for its sub-patches, and keeps only the
	 * to() of entries whose from() equals this patch, so siblings' edges are not picked up.
	 * relations is assigned only for a composite patch, and the only caller passes composite
	 * patches.
	 */
	private static Set<IPatch> getAllRelatedPatchesForSubComposite(IConflictMap map, IPatch patch){
		
		NPatchRelations relations = null;
		
		if(patch.isComposite())
			relations = map.getRelations(patch.getParent());
		
		
		Set<IPatch> relatedPatches = new HashSet<IPatch>();
		
		
		Collection<NPatchRelation> betters = relations.getBetters();
		for(NPatchRelation better : betters){
			if(better.from().equals(patch)){
				relatedPatches.add(better.to());
			}
		}

		Collection<NPatchRelation> worses = relations.getWorses();
		for(NPatchRelation worse : worses){
			if(worse.from().equals(patch)){
				relatedPatches.add(worse.to());
			}
		}

		Collection<NPatchRelation> conflicts = relations.getConflicts();
		for(NPatchRelation conflict : conflicts){
			if(conflict.from().equals(patch))
				relatedPatches.add(conflict.to());
		}

		Collection<NPatchRelation> duplicates = relations.getDuplicates();
		for(NPatchRelation duplicate : duplicates){
			if(duplicate.from().equals(patch))
				relatedPatches.add(duplicate.to());
		}

		Collection<NPatchRelation> higherPSUs = relations.getHigherPSUs();
		for(NPatchRelation higherPSU : higherPSUs){
			if(higherPSU.from().equals(patch))
				relatedPatches.add(higherPSU.to());
		}

		Collection<NPatchRelation> lowerPSUs = relations.getLowerPSUs();
		for(NPatchRelation lowerPSU : lowerPSUs){
			if(lowerPSU.from().equals(patch))
				relatedPatches.add(lowerPSU.to());
		}

		Collection<NPatchRelation> subsets = relations.getSubsets();
		for(NPatchRelation subset : subsets){
			if(subset.from().equals(patch))
				relatedPatches.add(subset.to());
		}

		Collection<NPatchRelation> supersets = relations.getSupersets();
		for(NPatchRelation superset : supersets){
			if(superset.from().equals(patch))
				relatedPatches.add(superset.to());
		}
		return relatedPatches;
	}
	
	/**
	 * Removes every relation between the two patches in both directions. If both patches are
	 * composite, the map is left as it is.
	 */
	public static void delete(IConflictMap map, IPatch patch1, IPatch patch2) {
		//Relations between two composite patches are kept.
		if (patch1.isComposite() && patch2.isComposite()){
			return;
		}
		deleteOneSide(map, patch1, patch2);
		deleteOneSide(map, patch2, patch1);
	}
	
	/**
	 * Removes, from each of the eight collections, entries whose from() and to() both equal the
	 * given pair; all other entries stay. When from's own relations are empty, a non-composite
	 * patch has nothing to remove. A composite one is looked up in its parent's relations instead,
	 * where a sub-patch's edges are held.
	 */
	public static void deleteOneSide(IConflictMap map, IPatch from, IPatch to) {
		OLogger.debug("Delete relation from " + from.getPatchId() + " to " + to.getPatchId());
		NPatchRelations relations = map.getRelations(from);
		
		if(relations.isEmpty()){
			if(!from.isComposite())
				return;
			
			IPatch topCompositePatch = from.getParent();
			relations= map.getRelations(topCompositePatch);
		}
		

		Collection<NPatchRelation> conflicts = relations.getConflicts();
		// Iterator.remove drops entries during the loop without a ConcurrentModificationException.
		// The same pattern repeats for each collection below.
		for (Iterator conflictsIte = conflicts.iterator(); conflictsIte.hasNext();) {
			NPatchRelation conflict = (NPatchRelation) conflictsIte.next();
			if(conflict.from().equals(from) && conflict.to().equals(to))
		    	conflictsIte.remove();
		}
		
		Collection<NPatchRelation> duplicates = relations.getDuplicates();
		for (Iterator duplicatesIte = duplicates.iterator(); duplicatesIte.hasNext();) {
			NPatchRelation duplicate = (NPatchRelation) duplicatesIte.next();
			if(duplicate.from().equals(from) && duplicate.to().equals(to))
		    	duplicatesIte.remove();
		}

		Collection<NPatchRelation> betters = relations.getBetters();
		for (Iterator bettersIte = betters.iterator(); bettersIte.hasNext();) {
			NPatchRelation better = (NPatchRelation) bettersIte.next();
			if(better.from().equals(from) && better.to().equals(to))
		    	bettersIte.remove();
		}
		
		
		Collection<NPatchRelation> subsets = relations.getSubsets();
		for (Iterator subsetsIte = subsets.iterator(); subsetsIte.hasNext();) {
			NPatchRelation subset = (NPatchRelation) subsetsIte.next();
			if(subset.from().equals(from) && subset.to().equals(to))
		    	subsetsIte.remove();
		}
		
		
		Collection<NPatchRelation> supersets = relations.getSupersets();
		for (Iterator supersetsIte = supersets.iterator(); supersetsIte.hasNext();) {
			NPatchRelation superset = (NPatchRelation) supersetsIte.next();
			if(superset.from().equals(from) && superset.to().equals(to))
		    	supersetsIte.remove();
		}
		
		Collection<NPatchRelation> worses = relations.getWorses();
		for (Iterator worsesIte = worses.iterator(); worsesIte.hasNext();) {
			NPatchRelation worse = (NPatchRelation) worsesIte.next();
			if(worse.from().equals(from) && worse.to().equals(to))
		    	worsesIte.remove();
		}
		
		Collection<NPatchRelation> higherPSUs = relations.getHigherPSUs();
		for (Iterator higherPSUsIte = higherPSUs.iterator(); higherPSUsIte.hasNext();) {
			NPatchRelation higherPSU = (NPatchRelation) higherPSUsIte.next();
			if(higherPSU.from().equals(from) && higherPSU.to().equals(to))
		    	higherPSUsIte.remove();
		}
		
		Collection<NPatchRelation> lowerPSUs = relations.getLowerPSUs();
		for (Iterator lowerPSUsIte = lowerPSUs.iterator(); lowerPSUsIte.hasNext();) {
			NPatchRelation lowerPSU = (NPatchRelation) lowerPSUsIte.next();
			if(lowerPSU.from().equals(from) && lowerPSU.to().equals(to))
		    	lowerPSUsIte.remove();
		}
		
	}
}
