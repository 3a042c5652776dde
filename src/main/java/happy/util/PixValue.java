/*
 * Converts sizes to pixels with the system display metrics: dip scales by density, sp by
 * scaledDensity, and font by density with a fixed offset for each density.
 */
package happy.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public enum PixValue {
	dip{ //数值直接变为指定尺寸
		@Override
		public int valueOf(float value) {
			return Math.round(value * m.density);
		}
	}, sp{ //数值+字体要求
		@Override
		public int valueOf(float value) {
			return Math.round(value * m.scaledDensity);
		}
	},font{
		@Override
		public int valueOf(float value){
			if(m.density == (float)1.5){
				return Math.round(value * m.density)+1;
			}
			else if(m.density == (float)2.0){
				return Math.round(value * m.density);
			}
			else if(m.density == (float)3.0){
				// At density 3.0, a value of 7 gives 21-12=9, which is below 10, so 12 is
				// returned. A value of 10 gives 30-12=18.
				return ((Math.round(value * m.density)-12)<10)?12:Math.round(value * m.density)-12;
			}
			else{
				return Math.round(value * m.density)-5;
			}
					
		}
	};
	
	/**
	 * Read once when the class loads.
	 */
	public static DisplayMetrics m = Resources.getSystem()
			.getDisplayMetrics();
	public abstract int valueOf(float value);
}
