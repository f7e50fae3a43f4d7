package vn.com.welrerel.gate.refresolve;

import gate.Corpus;
import gate.Document;
import gate.Factory;
import gate.Gate;
import gate.ProcessingResource;
import gate.Utils;
import gate.creole.Plugin;
import gate.creole.SerialAnalyserController;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Does the host's part: loads the plugin into GATE Embedded, runs the resource over one document
 * and prints the document as GATE XML.
 * Arguments: document file, set name, reference features (comma-separated) and, optionally,
 * annotation types (comma-separated).
 */
public class ReferenceResolveExample {

	public static void main(String[] args) throws Exception {
		init();
		// Needs at least three arguments; with fewer, an ArrayIndexOutOfBoundsException is thrown
		// before anything runs.
		Document document = Factory.newDocument(new File(args[0]).toURI().toURL());
		// Values are split on commas without trimming, so "a, b" gives "a" and " b".
		run(document, args[1], Arrays.asList(args[2].split(",")),
				args.length > 3 ? Arrays.asList(args[3].split(",")) : Collections.<String>emptyList());
		System.out.println(document.toXml());
	}

	static void init() throws Exception {
		Gate.init();
		// The path is relative to the working directory, so the classes must be built and the
		// program started from the project root.
		Gate.getCreoleRegister().registerPlugin(new Plugin.Directory(new File("target/classes").toURI().toURL()));
	}

	static void run(Document document, String asName, List<String> referenceFeatures,
			List<String> annotationTypes) throws Exception {
		ProcessingResource resource = (ProcessingResource)Factory.createResource(ReferenceResolvePlugin.class.getName(),
				Utils.featureMap("asName", asName, "referenceFeatures", referenceFeatures,
						"annotationTypes", annotationTypes));
		SerialAnalyserController controller = (SerialAnalyserController)Factory.createResource(
				SerialAnalyserController.class.getName());
		controller.add(resource);
		// The controller processes a corpus, so the single document is wrapped in a one-document
		// corpus.
		Corpus corpus = Factory.newCorpus("corpus");
		corpus.add(document);
		controller.setCorpus(corpus);
		controller.execute();
	}
}
