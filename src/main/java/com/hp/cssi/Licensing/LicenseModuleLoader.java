package com.hp.cssi.Licensing;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This utility class loads License Modules (objects that implement the
 * LicenseModule_IF interface from jar files found in a directory).
 *
 */
public class LicenseModuleLoader {

    // license module jar files contain a class named...this is it
    public static final String LIC_MOD_CLASS = "LicenseModule.class";

    // license module properties files have the naming convention <blah>_lm.prp
    // this is what it has to end with to be a license module
    public static final String LIC_MOD_PRP =    "_lm.prp";            

    /**
     * Loads LicenseModule objects residing in a directory that contains jars
     * files.
     * @param lmDirName the path to a directory containing jar
     * files with LicenseModule classes
     * @return a Vector of LicenseModule_IF objects ready to use.
     */
    public Vector loadLicenseModules(String lmDirName) {

        // A missing or unreadable directory, and any jar that cannot be read, yields fewer modules
        // rather than an exception.
        TraceLog.write("LicenseModuleLoader.loadLicenseModules");

        Vector licMods = new Vector();
		
        //used to hold the location of jar files that contain lic mods
        Vector jarURLs = new Vector();

        //used to hold the full names of classes within the found LMs
        Vector classes = new Vector();

        //find all *.jar files in the lic mod dir
        File lmDir = new File(lmDirName);
        // listFiles returns null when the path is not a directory or cannot be read; an empty
        // Vector is then returned.
        File[] files = lmDir.listFiles();

        //sanity null check
        if (files == null) {
            return licMods;
        }

        //load jars with the LIC_MOD_CLASS from this directory
        for ( int i=0; i < files.length; i++ ) {
            File currentFile = files[i];
            String fileName = currentFile.getName();
            
            TraceLog.write("File Name: " + fileName);

            // The match is case-sensitive, so a file ending in ".JAR" is not examined.
            if (fileName.endsWith(".jar")) {
            	
                try {
                    // A jar that cannot be opened or read throws IOException, which is caught
                    // below, so the remaining files are still scanned.
                    JarFile jarFile = new JarFile(currentFile);
                    
					//get an enumeration of the jar file contents
                    Enumeration jarEntriesEnum = jarFile.entries();
										
                    //search jar file for LIC_MOD_CLASS
                    while(jarEntriesEnum.hasMoreElements()) {		                        		    
                        JarEntry jarEntry = (JarEntry)jarEntriesEnum.nextElement();
                        String jarEntryName = jarEntry.getName();

                        TraceLog.write("Jar entry: " + jarEntryName);
                        
                        //remember the class and field in this jar
                        if (jarEntryName.endsWith(LIC_MOD_CLASS)) {

                            //save the url for class loading
                            URL url = currentFile.toURL();
                            TraceLog.write("added url: " + url.toString());
                            // The jar's URL is added once per matching entry, so a jar with
                            // several matching classes appears more than once in the URL list.
                            jarURLs.addElement(url);

                            //remember class name
                            String className = jarEntryName.replace('/','.');                            
                            // endsWith also matches names such as MyLicenseModule.class. Example:
                            // "a/b/MyLicenseModule.class" becomes "a.b.MyLicenseModule".
                            className = className.substring(0, 
                                className.lastIndexOf(".class"));
                            TraceLog.write("added class: " + className);
                            classes.addElement(className);
                        }
                    }
                } catch (IOException ioe) {
                    //bad jar file, ignore it
                }
            }
        }
        //load LMs (create licMods group of objects)
        URL urls[] = new URL[jarURLs.size()];
        for ( int i=0; i < jarURLs.size(); i++ ) {
            urls[i] = (URL)jarURLs.get(i);
        }
        // One loader serves all found jars. With parent-first delegation, LicenseModule_IF
        // resolves to the same class this code sees, which the instanceof test below depends on.
        ClassLoader clParent = getClass().getClassLoader();
        ClassLoader cl = new URLClassLoader(urls, clParent);
        Class cls = null;

        //obtain the license modules
        Iterator classesIt = classes.iterator();
        while(classesIt.hasNext()) {	

            //get class name
            String className = (String)classesIt.next();
            try {
                cls = cl.loadClass(className);
                // Needs an accessible no-argument constructor. Anything the constructor throws is
                // caught by the Throwable handler.
                Object instance = cls.newInstance();

                TraceLog.write(className + " is instance of LM: " + (instance instanceof LicenseModule_IF));
                
                // Classes that do not implement the interface are still instantiated but are not
                // returned.
                if (instance instanceof LicenseModule_IF) {
                    licMods.addElement(instance);
                }
                
            } catch (ClassNotFoundException cnfe) {
                TraceLog.write("ClassNotFoundException: " + cnfe.getMessage());
            } catch (InstantiationException ie) {
                TraceLog.write("InstantiationException: " + ie.getMessage());
            } catch (IllegalAccessException iae) {
                TraceLog.write("IllegalAccessException: " + iae.getMessage());
            } catch (Throwable t) {
                // Catching Throwable also absorbs linkage errors, so one broken module only drops
                // that module.
                TraceLog.write("Throwable: " + t.toString());
            }			
        }

        // Module order follows the order of listFiles, which is not specified.
        return licMods;
    }		


    /**
     * Loads LicenseModule property objects from the properties directory 
     * @param prpPath the directory containing the license module properties files
     * @return a Hashtable (<product name>,<lic mod props>)
     */
    public Hashtable loadProperties(String prpPath) {

        TraceLog.write("LicenseModuleLoader.loadLmProperties()...");

        //used to hold the set of properties objects: (<product name>, <props>)
        Hashtable propsHash = new Hashtable();

        //find all properties files in the directory
        File licDataDirFile = new File(prpPath); 
        // Same null rule as loadLicenseModules: an unreadable or non-directory path yields an
        // empty table.
        File[] files = licDataDirFile.listFiles();

        //sanity null check
        if (files == null) {
            TraceLog.write("no properties files found");
            return propsHash;
        }            

        //load the property for each LM
        for ( int i=0; i < files.length; i++ ) {
            File currentFile = files[i];

            TraceLog.write(currentFile.getName());
            // Only names ending with "_lm.prp" are loaded; the match is case-sensitive.
            if (currentFile.getName().endsWith(LIC_MOD_PRP)) {
                try {
                    //load lic mod properties file into hashtable
                    FileInputStream fis = new FileInputStream(currentFile);
                    Properties props = new Properties();
                    // Properties.load(InputStream) reads the file as ISO 8859-1.
                    props.load(fis);
                    fis.close();

                    //grab the product name and this will be the hash key
                    String name = props.getProperty(LicenseModule_IF.PRODUCT_NAME_KEY);

                    TraceLog.write("loaded props for: " + name +props.toString());
                    // If the file lacks PRODUCT_NAME, the key is null and Hashtable.put throws
                    // NullPointerException; that is caught below and the file is skipped. Two
                    // files with the same product name leave only the later one.
                    propsHash.put(name, props);
                }
                catch (Exception e) {
                    // Any failure skips only this file; the other properties files are still
                    // loaded.
                    TraceLog.write("error: " + e.toString());
                }
            }
        }

        return propsHash;
    }


    /**
     * For testing...loads the LMs found in the specified directory
     * @param args takes the path name of a directory containing jar
     * files with LicenseModule classes
     */
    public static void main(String[] args) {
        //get License Modules
        LicenseModuleLoader lmLoader = new LicenseModuleLoader();
        // Requires one argument; with none, args[0] throws ArrayIndexOutOfBoundsException.
        Vector licMods = lmLoader.loadLicenseModules(args[0]);		

        //print out names of modules discovered
        Iterator licModsIt = licMods.iterator();
        while (licModsIt.hasNext()) {
            LicenseModule_IF licMod = (LicenseModule_IF)licModsIt.next();
            System.out.println("License Module Name: " + licMod.getName());
        }
    }
}
