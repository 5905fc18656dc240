// Prints the version and build information; "-v" also prints the verbose build details

public class WriteVersion{

	static String stdMsg = "Copyright (c) 2000-2003 Acme Corp.\n"+
"Acme Storage Software License Manager"+"  "+"Date: "+"040702"+"\n"+
"Version " + "01.01.00 - 0049"+"  "+"\n"+
"Build Info: "+"delivery SSLIC_1.01.00_DC7"+"\n\n";
	
	static String verboseMsg = "Main Build Started: Fri July 02 13:13:30 MDT 2004\n"+
"Component: ${my_comp}\n"+
"Component Build Started: Fri July 02 13:13:30 MDT 2004\n"+
"Host Info: Windows NT x86 4.0 builduser\n\n";
	public static String revMsg = "01.01.00 - 0049  - 040702";
	/**
	 * Only an exact "-v" as the first argument adds the build details. Any other first argument,
	 * and any further arguments, are ignored.
	 */
	public static void main(String[] args) {
		System.out.println(stdMsg);
		
		// If verbose flag is set, also print the verbose message

		if(args.length >= 1 && args[0].equals("-v"))
	          System.out.println(verboseMsg);

	}
}
