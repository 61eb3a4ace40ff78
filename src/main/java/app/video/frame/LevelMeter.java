/*
 * Turns blocks of interleaved PCM samples into a display level. Each updateLevel call returns a
 * new LevelState copied from the previous one. It takes the block's peak from peakAmplitude and
 * keeps a running peak. Every window calls it maps that peak through the three tables to a level,
 * then keeps a quarter of the peak for the next window.
 */
package app.video.frame;

import java.nio.ShortBuffer;

public class LevelMeter {

	public static short levelLookup[] = new short[] {
		0, 1, 2, 3, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8, 9, 9 ,9, 9,
			9, 9, 9, 9, 9, 9, 10
	};
	public static int[] stepSizes = { 
		1,1,1,1,2,4,5,4,3,10,1
	};
	public static int[] baseLevels = new int[] {
		0,1,2,3,4,6,10,15,19,22,32
	};

	public static class LevelState {
	  public LevelState () {};
	  public LevelState (LevelState copyFrom) {
		peak = copyFrom.peak;
		count = copyFrom.count;
		level = copyFrom.level;
		amplitude = copyFrom.amplitude;
		window = copyFrom.window;
	  }

	  public int peak = 0;
	  public int count = 0;
	  public int level = 0;
	  public int amplitude = 0;
	  public int window = 8;
	};

	static public LevelState updateLevel(ShortBuffer pcmBuffer, int channelCount, LevelState levelState) {
	  
	  // A null state starts fresh without measuring the current block.
	  if (null == levelState) {
		return new LevelState();
	  }
	  
	  LevelState newState = new LevelState(levelState);
	  
	  newState.amplitude = peakAmplitude(pcmBuffer, channelCount);
	  if (newState.amplitude > levelState.peak) {
		newState.peak = newState.amplitude;
	  }

	  newState.count++;
	  if (newState.count == newState.window) {
		newState.count = 0;

		// Example: peak 5500 gives peakDB 5, table entry 4, base 4000 and step 200, so increment 7
		// and level 47. Peaks of 32000 or more cap at entry 10, level 100.
		int peakDB = newState.peak / 1000;
		if (peakDB >= levelLookup.length)
		{
			peakDB = levelLookup.length - 1;
		}
		int increment = (newState.peak - baseLevels[levelLookup[peakDB]] * 1000);
		increment = (increment / (stepSizes[levelLookup[peakDB]] * 100));
		if (levelLookup[peakDB] == 10)
		{
			newState.level = 100;
		}
		else
		{
			newState.level = levelLookup[peakDB] * 10 + increment;
		}        
		newState.peak = newState.peak >> 2; // start the next window including the back 1/4
	  }
	  
	  return newState;
	}
	
	static public int peakAmplitude(ShortBuffer pcmBuffer, int channelCount) {
	  
	  int peakAmplitude = 0;
	  int samplesToRead = channelCount;
	  int samplesRead = 0;
	  int length;
	  int fpSum = 0; // fixed point sum
	  
	  if (0 == (length = pcmBuffer.capacity()))
	  {
		  return 0;
	  }
	  
	  // Averages the absolute samples of each frame of channelCount samples and keeps the largest
	  // average; a trailing partial frame is still divided by channelCount.
	  while (samplesRead < length)
	  {
		  for (; samplesToRead > 0 && samplesRead < length; samplesRead++, samplesToRead--) 
		  {
			  int v = Math.abs(pcmBuffer.get());
			  fpSum += v;
		  }
		  fpSum = fpSum / channelCount;
		  if (peakAmplitude < fpSum)
		  {
			  peakAmplitude = fpSum;
		  }
		  samplesToRead = channelCount;
		  fpSum = 0;
	  }
	  
	  return peakAmplitude;
	}
}
