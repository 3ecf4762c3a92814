/*
 * Entry point that configures log4j from a bundled XML resource, builds the Guice injector from
 * the file-utils, process and local modules, and parses the command line into the ParamMrg
 * singleton. Unless --help is given, it then runs the upload through WorldSelf.
 */
package tordenex;

import com.beust.jcommander.JCommander;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.dallero.process.ModuleProcess;
import com.utils.fileutils.module.ModuleFileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Element;

public class App 
{
    public static void main( String[] args ) throws Exception
    {
    	configureLog4j("a.log");
		Injector injector = Guice.createInjector(new ModuleFileUtils(), new ModuleProcess(), new ModuleSelf());

		// ParamMrg is bound as a singleton, so the instance JCommander fills here is the same one
		// WorldSelf later receives.
		ParamMrg paramMrg = injector.getInstance(ParamMrg.class);
		JCommander jcommander = JCommander.newBuilder().addObject(paramMrg).build();
		jcommander.parse(args);
		if (paramMrg.isHelp()) {
			jcommander.usage();
			return;
		}
		WorldSelf worldSelf = injector.getInstance(WorldSelf.class);
		worldSelf.start();
    }
    
    protected static void configureLog4j(String logFileName) throws Exception {
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		InputStream inputStream = App.class.getClassLoader().getResourceAsStream("log4j.xml");

		byte[] byteArr = inputStream.readAllBytes();
		inputStream.close();

		// new File("").getAbsolutePath() is the working directory, so a.log is placed there; the
		// property is set before DOMConfigurator.configure so it is already defined when the XML
		// configuration is applied.
		String logFileAbsPath = new File("").getAbsolutePath() + File.separator + logFileName;
		System.setProperty("log4jLogpath", logFileAbsPath);
		InputStream is = new ByteArrayInputStream(byteArr);
		// The resource bytes were read fully first, so the XML is parsed from memory rather than
		// from the classpath stream that was already closed.
		Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		DOMConfigurator.configure(element);
		is.close();
	}
}
