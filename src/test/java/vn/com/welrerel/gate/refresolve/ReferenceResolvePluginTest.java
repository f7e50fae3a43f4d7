/*
 * Tests the reference-resolving resource through the example's host code. Each test builds a small
 * document whose Key set holds pronouns with an antecedent feature naming annotation IDs. It then
 * runs the resource over Key and checks that feature afterwards. The class-level setup registers
 * the plugin once, before any resource is created.
 */
package vn.com.welrerel.gate.refresolve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gate.AnnotationSet;
import gate.Document;
import gate.Factory;
import gate.FeatureMap;
import gate.Utils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReferenceResolvePluginTest {

	@BeforeClass
	public static void init() throws Exception {
		ReferenceResolveExample.init();
	}

	@Test
	public void redirectsReferenceToSameSpanInSet() throws Exception {
		Document document = Factory.newDocument("John said he came.");
		Integer original = document.getAnnotations("Original").add(0L, 4L, "Person", Factory.newFeatureMap());
		AnnotationSet key = document.getAnnotations("Key");
		Integer person = key.add(0L, 4L, "Person", Factory.newFeatureMap());
		// The antecedent is the ID of the Person in Original, not in Key, though both cover span 0
		// to 4.
		Integer pronoun = key.add(10L, 12L, "Pronoun", Utils.featureMap("antecedent", original));
		ReferenceResolveExample.run(document, "Key", Arrays.asList("antecedent"), Collections.<String>emptyList());
		// After the run, the feature holds the ID of Key's own Person on that span.
		assertEquals(person, key.get(pronoun).getFeatures().get("antecedent"));
	}

	@Test
	public void removesUnresolvedAndKeepsOtherValues() throws Exception {
		Document document = Factory.newDocument("John said he came.");
		Integer original = document.getAnnotations("Original").add(0L, 4L, "Person", Factory.newFeatureMap());
		AnnotationSet key = document.getAnnotations("Key");
		key.add(0L, 4L, "Person", Factory.newFeatureMap());
		FeatureMap filtered = Utils.featureMap("antecedent", original);
		FeatureMap dangling = Utils.featureMap("antecedent", 999);
		FeatureMap text = Utils.featureMap("antecedent", "John");
		for (FeatureMap features : Arrays.asList(filtered, dangling, text)) {
			key.add(10L, 12L, "Pronoun", features);
		}
		// With only Pronoun listed, the Original reference is expected to be removed even though
		// Key has a Person on its span.
		ReferenceResolveExample.run(document, "Key", Arrays.asList("antecedent"), Arrays.asList("Pronoun"));
		assertFalse(filtered.containsKey("antecedent"));
		assertFalse(dangling.containsKey("antecedent"));
		// A string value is not taken as an annotation ID and is left as it was.
		assertEquals("John", text.get("antecedent"));
	}
}
