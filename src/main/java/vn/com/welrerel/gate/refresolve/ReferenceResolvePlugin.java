/*
 * Rewrites integer annotation-id features so they point at annotations in one chosen set. execute
 * walks set asName, optionally narrowed to annotationTypes, and looks up the id in each feature
 * named in referenceFeatures with findById. findColocation then finds an annotation of the same
 * type and span in the walked set, whose id replaces the old one; otherwise the feature is
 * removed.
 */
package vn.com.welrerel.gate.refresolve;

import gate.Annotation;
import gate.AnnotationSet;
import gate.ProcessingResource;
import gate.Resource;
import gate.creole.AbstractLanguageAnalyser;
import gate.creole.ExecutionException;
import gate.creole.ResourceInstantiationException;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ReferenceResolvePlugin extends AbstractLanguageAnalyser implements ProcessingResource {
	
	private String asName;

	/**
	 * An empty list means no type filter, so every annotation in the set is processed.
	 */
	private List<String> annotationTypes = Collections.emptyList();
	
	private List<String> referenceFeatures;
	
	@Override
	public Resource init() throws ResourceInstantiationException {
		return super.init();
	}
	
	@Override
	public void execute() throws ExecutionException {
		AnnotationSet annotations = document.getAnnotations(asName);
		// This narrowed set is also where findColocation searches, so a reference can only be
		// redirected to an annotation of one of these types.
		if (!annotationTypes.isEmpty()) {
			annotations = annotations.get(new HashSet<>(annotationTypes));
		}
		for (Annotation annotation : annotations) {
			for (String featureName : referenceFeatures) {
				Object value = annotation.getFeatures().get(featureName);
				// Feature values that are not Integer ids are left unchanged.
				if (value instanceof Integer) {
					Annotation refAnn = findById((Integer)value);
					if (refAnn != null) {
						Annotation newRefAnn = findColocation(annotations, refAnn);
						if (newRefAnn == null) {
							// A referenced annotation with no same-type, same-span match in this
							// set loses the reference.
							annotation.getFeatures().remove(featureName);
						} else {
							annotation.getFeatures().put(featureName, newRefAnn.getId());
						}
					} else {
						annotation.getFeatures().remove(featureName);
					}
				}
			}
		}
	}
	
	// Last annotation in the set with the same type and span as refAnn, or null.
	private Annotation findColocation(AnnotationSet annotations, Annotation refAnn) {
		// getCovering keeps annotations spanning at least refAnn's range; coextensive then keeps
		// exact spans only, so for refAnn at 5–10, a candidate at 3–12 is skipped.
		AnnotationSet covering = annotations.getCovering(refAnn.getType(), 
				refAnn.getStartNode().getOffset(), refAnn.getEndNode().getOffset());
		Annotation newRefAnn = null;
		for (Annotation candidate : covering) {
			if (candidate.coextensive(refAnn)) {
				newRefAnn = candidate;
			}
		}
		return newRefAnn;
	}
	
	/**
	 * The default set is searched first, then each named set, and the first hit is returned.
	 */
	private Annotation findById(Integer id) {
		Annotation annotation = document.getAnnotations().get(id);
		if (annotation != null) {
			return annotation;
		}
		if (document.getAnnotationSetNames() != null) {
			for (String setName : document.getAnnotationSetNames()) {
				annotation = document.getAnnotations(setName).get(id);
				if (annotation != null) {
					return annotation;
				}
			}
		}
		return null;
	}

	public String getAsName() {
		return asName;
	}

	public void setAsName(String asName) {
		this.asName = asName;
	}

	public List<String> getAnnotationTypes() {
		return annotationTypes;
	}

	public void setAnnotationTypes(List<String> annotationTypes) {
		this.annotationTypes = annotationTypes;
	}

	public List<String> getReferenceFeatures() {
		return referenceFeatures;
	}

	public void setReferenceFeatures(List<String> referenceFeatures) {
		this.referenceFeatures = referenceFeatures;
	}

}
