/*
 * Changes the rate of signed 8-bit sample blocks with a polyphase FIR filter. The constructor
 * reduces the two rates by their gcd and builds one 14-tap filter per input phase. The resample
 * methods spread each input sample through its phase's taps into a 16.16 fixed-point accumulator,
 * then round and clamp back to bytes. The scale methods map a length or position by the same
 * stored output-over-input step ratio. When the rates are equal, taps stays null and every method
 * returns its input unchanged. The two static helpers, HSL-to-RGB packing and a WorldState id
 * lookup, are unrelated to the resampling.
 */
package unnamed;

import net.runelite.rs.api.RSDecimator;

public class Resampler implements RSDecimator {

	int inStep;

	int outStep;

	int[][] taps;

	static final int TAP_COUNT = 14;

	static final int DEPTH = 4;

	public static final int BASE = 0;

	static final int TAP_HALF = 7;

	static final int PAD_LONG = 21;

	static final int PAD_SHORT = 6;

	public static String label;

	static MapRegion2[] regions;

	static HexCell cell;

	static PacketBuffer buffer;

	int scaleLength(int value) {
		if (this.taps != null) {
			// The product is done in long so a large value times the output step cannot overflow
			// int before the division.
			value = (int)((long)(72965647 * this.outStep) * (long)value / (long)(-617171721 * this.inStep));
		}

		return value;
	}

	byte[] resample(byte[] samples, byte guard) {
		try {
			if (null != this.taps) {
				// Fourteen extra slots let the taps of the last input samples land inside the
				// array.
				int outLength = (int)((long)samples.length * (long)(72965647 * this.outStep) / (long)(-617171721 * this.inStep)) + 14;
				int[] accum = new int[outLength];
				int outPos = 0;
				int phase = 0;

				int value;
				int pos;
				for (int i = 0; i < samples.length; ++i) {
					if (guard != 1) {
						throw new IllegalStateException();
					}

					byte sample = samples[i];
					int[] filter = this.taps[phase];

					for (pos = 0; pos < 14; ++pos) {
						accum[pos + outPos] += filter[pos] * sample;
					}

					// The phase advances by the output step. The whole number of input steps it
					// contains moves outPos forward, and the remainder becomes the new phase. The
					// phase therefore stays below the input step and indexes a valid filter.
					value = phase + this.outStep * 72965647;
					int advance = value / (-617171721 * this.inStep);
					outPos += advance;
					phase = value - advance * (-617171721 * this.inStep);
				}

				samples = new byte[outLength];

				for (pos = 0; pos < outLength; ++pos) {
					// The taps carry a 65536 scale, so adding 32768 and shifting right by 16
					// rounds each sum to the nearest integer before it is clamped to -128..127.
					value = accum[pos] + 32768 >> 16;
					if (value < -128) {
						if (guard != 1) {
							throw new IllegalStateException();
						}

						samples[pos] = -128;
					} else if (value > 127) {
						if (guard != 1) {
							throw new IllegalStateException();
						}

						samples[pos] = 127;
					} else {
						samples[pos] = (byte)value;
					}
				}
			}

			return samples;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "db.s(" + ')');
		}
	}

	int scaleIndex(int value, int unused) {
		try {
			if (this.taps != null) {
				value = (int)((long)(72965647 * this.outStep) * (long)value / (long)(-617171721 * this.inStep));
			}

			return value;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "db.j(" + ')');
		}
	}

	int scaleCount(int value, byte unused) {
		try {
			if (null != this.taps) {
				// Like scaleIndex, but with 6 added after the ratio is applied.
				value = (int)((long)value * (long)(72965647 * this.outStep) / (long)(-617171721 * this.inStep)) + 6;
			}

			return value;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "db.i(" + ')');
		}
	}

	byte[] resampleUnchecked(byte[] samples) {
		if (null != this.taps) {
			int outLength = (int)((long)samples.length * (long)(72965647 * this.outStep) / (long)(-617171721 * this.inStep)) + 14;
			int[] accum = new int[outLength];
			int outPos = 0;
			int phase = 0;

			int value;
			int pos;
			for (int i = 0; i < samples.length; ++i) {
				byte sample = samples[i];
				int[] filter = this.taps[phase];

				for (pos = 0; pos < 14; ++pos) {
					accum[pos + outPos] += sample * filter[pos];
				}

				value = phase + this.outStep * 72965647;
				int advance = value / (-617171721 * this.inStep);
				outPos += advance;
				phase = value - advance * (-617171721 * this.inStep);
			}

			samples = new byte[outLength];

			for (pos = 0; pos < outLength; ++pos) {
				value = accum[pos] + 32768 >> 16;
				if (value < -128) {
					samples[pos] = -128;
				} else if (value > 127) {
					samples[pos] = 127;
				} else {
					samples[pos] = (byte)value;
				}
			}
		}

		return samples;
	}

	byte[] resampleClamped(byte[] samples) {
		if (null != this.taps) {
			int outLength = (int)((long)samples.length * (long)(72965647 * this.outStep) / (long)(-617171721 * this.inStep)) + 14;
			int[] accum = new int[outLength];
			int outPos = 0;
			int phase = 0;

			int value;
			int pos;
			for (int i = 0; i < samples.length; ++i) {
				byte sample = samples[i];
				int[] filter = this.taps[phase];

				for (value = 0; value < 14; ++value) {
					accum[value + outPos] += sample * filter[value];
				}

				// This reuses value, the tap loop counter, as the phase accumulator; the loop is
				// already finished, so nothing is lost.
				value = phase + this.outStep * 72965647;
				int advance = value / (-617171721 * this.inStep);
				outPos += advance;
				phase = value - advance * (-617171721 * this.inStep);
			}

			samples = new byte[outLength];

			for (pos = 0; pos < outLength; ++pos) {
				value = accum[pos] + 32768 >> 16;
				if (value < -128) {
					samples[pos] = -128;
				} else if (value > 127) {
					samples[pos] = 127;
				} else {
					samples[pos] = (byte)value;
				}
			}
		}

		return samples;
	}

	int scaleBound(int value) {
		if (null != this.taps) {
			value = (int)((long)value * (long)(72965647 * this.outStep) / (long)(-617171721 * this.inStep)) + 6;
		}

		return value;
	}

	public Resampler(int inputRate, int outputRate) {
		try {
			if (outputRate == inputRate) {
				return;
			}

			// For example, inputRate 22050 and outputRate 44100 give divisor 22050, inSteps 1 and
			// outSteps 2, so a single filter phase is built.
			int divisor = Player.gcd(inputRate, outputRate, -1744841172);
			int inSteps = inputRate / divisor;
			int outSteps = outputRate / divisor;
			this.inStep = -1958720313 * inSteps;
			this.outStep = -1635004177 * outSteps;
			this.taps = new int[inSteps][14];

			// Hamming-windowed sinc taps for each input phase.
			for (int phase = 0; phase < inSteps; ++phase) {
				int[] filter = this.taps[phase];
				// Each phase shifts the filter centre by phase/inSteps past tap 6. Taps further
				// than 7 from the centre are skipped, and the window is clipped to 0..14.
				double center = 6.0 + (double)phase / (double)inSteps;
				int start = (int)Math.floor(center - 7.0 + 1.0);
				if (start < 0) {
					start = 0;
				}

				int end = (int)Math.ceil(center + 7.0);
				if (end > 14) {
					end = 14;
				}

				double ratio = (double)outSteps / (double)inSteps;

				for (int tap = start; tap < end; ++tap) {
					double x = 3.141592653589793 * ((double)tap - center);
					double weight = ratio;
					// At the centre x is almost 0, so sin(x)/x would be 0/0. The weight keeps its
					// plain ratio there instead.
					if (x < -1.0E-4D || x > 1.0E-4D) {
						weight *= Math.sin(x) / x;
					}

					weight *= 0.54D + 0.46D * Math.cos(0.2243994752564138D * ((double)tap - center));
					// Weights are stored as rounded fixed-point with 65536 standing for 1.0,
					// matching the shift by 16 in the resample methods.
					filter[tap] = (int)Math.floor(65536.0D * weight + 0.5D);
				}
			}
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "db.<init>(" + ')');
		}
	}

	int scaleSize(int value) {
		if (null != this.taps) {
			value = (int)((long)value * (long)(72965647 * this.outStep) / (long)(-617171721 * this.inStep)) + 6;
		}

		return value;
	}

	public static final int hslToRgb(double hue, double saturation, double lightness) {
		try {
			double red = lightness;
			double green = lightness;
			double blue = lightness;
			if (0.0D != saturation) {
				double upper;
				if (lightness < 0.5D) {
					upper = (1.0D + saturation) * lightness;
				} else {
					upper = lightness + saturation - saturation * lightness;
				}

				double lower = 2.0D * lightness - upper;
				// The red and blue hues are offset by a third and wrapped back into 0..1. Each
				// channel then takes a rising ramp, a plateau at upper, a falling ramp, or lower.
				// For example, hue 0, saturation 1 and lightness 0.25 give upper 0.5, lower 0, red
				// 0.5, and green and blue 0.
				double redHue = hue + 0.3333333333333333D;
				if (redHue > 1.0D) {
					--redHue;
				}

				double greenHue = hue;
				double blueHue = hue - 0.3333333333333333D;
				if (blueHue < 0.0D) {
					++blueHue;
				}

				if (6.0D * redHue < 1.0D) {
					red = (upper - lower) * 6.0D * redHue + lower;
				} else if (redHue * 2.0D < 1.0D) {
					red = upper;
				} else if (redHue * 3.0D < 2.0D) {
					red = lower + (upper - lower) * (0.6666666666666666D - redHue) * 6.0D;
				} else {
					red = lower;
				}

				if (6.0D * greenHue < 1.0D) {
					green = lower + (upper - lower) * 6.0D * greenHue;
				} else if (greenHue * 2.0D < 1.0D) {
					green = upper;
				} else if (greenHue * 3.0D < 2.0D) {
					green = lower + (upper - lower) * (0.6666666666666666D - greenHue) * 6.0D;
				} else {
					green = lower;
				}

				if (blueHue * 6.0D < 1.0D) {
					blue = lower + (upper - lower) * 6.0D * blueHue;
				} else if (blueHue * 2.0D < 1.0D) {
					blue = upper;
				} else if (blueHue * 3.0D < 2.0D) {
					blue = lower + (upper - lower) * (0.6666666666666666D - blueHue) * 6.0D;
				} else {
					blue = lower;
				}
			}

			// Each channel is scaled by 256 and truncated, then packed as red in bits 16 and up,
			// green in bits 8 to 15 and blue in the low byte. The example above gives 128 << 16.
			int redByte = (int)(red * 256.0D);
			int greenByte = (int)(256.0D * green);
			int blueByte = (int)(blue * 256.0D);
			return blueByte + (greenByte << 8) + (redByte << 16);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "db.s(" + ')');
		}
	}

	static int lookupChannel(int id, int index, int guard) {
		try {
			// Returns ids[index] of the WorldState stored under id. It returns 0 when no state
			// exists or the index is outside the ids array.
			WorldState state = (WorldState)WorldState.table.get(id);
			if (null == state) {
				if (guard >= -356117007) {
					throw new IllegalStateException();
				} else {
					return 0;
				}
			} else {
				if (index >= 0) {
					if (guard >= -356117007) {
						throw new IllegalStateException();
					}

					if (index < state.ids.length) {
						return state.ids[index];
					}
				}

				return 0;
			}
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "db.j(" + ')');
		}
	}
}
