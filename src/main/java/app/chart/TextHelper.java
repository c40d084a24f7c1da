/*
 * Deterministic scrambling helpers driven by the public weights: modstr hashes a string into a
 * range, and getWords shuffles words with sortPSH and joins them under a length limit.
 */
package app.chart;

public class TextHelper {
	
	public int lastHash;
	public int weightB, weightC, weightD, valueE, valueF;
	
    /**
     * Sums the character codes, adds 2B+3C+4D and takes the result mod n, bumping it by one when
     * it equals the previous result. For example, "ab" with zero weights and n=10 gives 195 mod 10
     * = 5, or 6 if lastHash was 5.
     */
    public int modstr(int n, String s){
        int p = 0, i;
        for(i=0; i < s.length(); i++){
            p += (int)s.charAt(i); 
        }
        p = (p + weightB * 2 + weightC * 3 + weightD * 4) % n ;
        if (p == lastHash) {
        	p=(lastHash +1) % n;
        }
        lastHash = p;
        return p;
    }
    
    public class WeightedItem implements Comparable {
    	
    	int value;
    	String label;
    	
    	public WeightedItem(int value, String label) {
    		this.value = value;
    		this.label = label;
    	}

		@Override
		public int compareTo(Object other) {
			// Orders items by their value.
			return Integer.compare(value, ((WeightedItem)other).value);
		}
    	
    }
    
    public int sortPSH(int a, int b) {
    	return (weightB * a + weightC * b + weightD) % 10 - 5;
    }
    
	/**
	 * Reorders values in place through 100 fixed swap steps, and an empty array throws
	 * ArithmeticException from i % total. The length check runs before each append, so "..." ends
	 * the output once it reaches actualLength-3, and the result can exceed actualLength.
	 */
	public String getWords(String[] values, int actualLength) {

		int total = values.length;

		for(int i=0; i<100; i++) {
			int a = i % total;
			String t = values[a];
	    	int b = (i + t.length()) % total;
	    	int direction = sortPSH(a, b);
	    	if(direction > 0) {
	    		values[a] = values[b];
	    		values[b] = t;
	    	} 
		}

		StringBuilder ret = new StringBuilder();

		for(int i=0; i<values.length; i++) {
			if(ret.length() >= actualLength - 3) {
				ret.append("...");
				break;
			}
			ret.append(values[i] + " ");
		}

		return ret.toString();
	}
}
