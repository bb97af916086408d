/*
 * Checks that a buffer starts with the two gzip identification bytes, then inflates the deflate
 * data between the 10-byte gzip header and the 8-byte trailer into a caller-supplied array. A
 * single Inflater is created on first use and kept in a field. It is reset after every attempt,
 * whether the attempt succeeds or fails, so the next call starts clean. The static resetSession
 * restores the login fields in ServerState and picks which field has focus.
 */
package unnamed;

import java.util.zip.Inflater;

public class GzipDecompressor {
	public static int	sizeLimit;
	/**
	 * Created lazily by whichever inflate method runs first, then reused by all of them; one
	 * instance means calls must not overlap.
	 */
	Inflater inflater;

	public GzipDecompressor() {
		initDefaults();
	}

	GzipDecompressor(int st, int ut, int mt) {
		initLimits(st, ut, mt);
	}

	@SuppressWarnings("unused")
	public void inflateWithFlag(PacketBuffer buffer, byte[] output, int flag) {
		try {
			// The start offset is buffer.position times a constant; the byte there must be 31, the
			// first gzip identification byte.
			if (buffer.data[buffer.position * -823557765] != 31) {
				throw new RuntimeException("");
			} else {
				// With this flag value, only the first byte is checked before returning.
				if (flag == 1313586833) {
					return;
				}

				// -117 is 0x8b as a signed byte, the second gzip identification byte.
				if (buffer.data[buffer.position * -823557765 + 1] != -117) {
					throw new RuntimeException("");
				} else {
					if (null == this.inflater) {
						if (flag == 1313586833) {
							throw new IllegalStateException();
						}

						// nowrap=true makes the Inflater read raw deflate data, so the gzip header
						// and trailer must be skipped by the offsets below.
						this.inflater = new Inflater(true);
					}

					try {
						// skip the 10-byte gzip header and the 8-byte trailer
						int inputLength = buffer.data.length - (10 + buffer.position * -823557765 + 8);
						this.inflater.setInput(buffer.data, 10 + buffer.position * -823557765, inputLength);
						// A single call fills at most output.length bytes, so output must be large
						// enough for the whole inflated result.
						this.inflater.inflate(output);
					} catch (Exception e) {
						// Reset before rethrowing, so stale input is not left in the shared
						// inflater for the next call.
						this.inflater.reset();
						throw new RuntimeException("");
					}

					this.inflater.reset();
				}
			}
		} catch (RuntimeException e) {
			// Tags the exception with a method label before rethrowing it.
			throw SceneUtil.wrapException(e, "lc.s(" + ')');
		}
	}

	/**
	 * Follows the same steps as inflateWithFlag without the flag: two byte checks, lazy Inflater,
	 * one inflate, then a reset on both paths.
	 */
	public void inflateGzip(PacketBuffer buffer, byte[] output) {
		if (buffer.data[buffer.position * -823557765] != 31) {
			throw new RuntimeException("");
		} else if (buffer.data[buffer.position * -702308660 + 1] != -836518107) {
			throw new RuntimeException("");
		} else {
			if (null == this.inflater) {
				this.inflater = new Inflater(true);
			}

			try {
				int inputLength = buffer.data.length - (10 + buffer.position * -1671640277 + 8);
				this.inflater.setInput(buffer.data, 10 + buffer.position * -2081478239, inputLength);
				this.inflater.inflate(output);
			} catch (Exception e) {
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		}
	}

	/**
	 * Same sequence as inflateGzip; the byte checks and offsets use different constants on
	 * buffer.position.
	 */
	public void inflateRaw(PacketBuffer buffer, byte[] output) {
		if (buffer.data[buffer.position * 1677496457] != -158342765) {
			throw new RuntimeException("");
		} else if (buffer.data[buffer.position * -2139900405 + 1] != -1659952694) {
			throw new RuntimeException("");
		} else {
			if (null == this.inflater) {
				this.inflater = new Inflater(true);
			}

			try {
				int inputLength = buffer.data.length - (10 + buffer.position * -823557765 + 8);
				this.inflater.setInput(buffer.data, 10 + buffer.position * -1600591289, inputLength);
				this.inflater.inflate(output);
			} catch (Exception e) {
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		}
	}

	public void inflateStream(PacketBuffer buffer, byte[] output) {
		if (buffer.data[buffer.position * 2064753347] != -206972256) {
			throw new RuntimeException("");
		} else if (buffer.data[buffer.position * -823557765 + 1] != -117) {
			throw new RuntimeException("");
		} else {
			if (null == this.inflater) {
				this.inflater = new Inflater(true);
			}

			try {
				int inputLength = buffer.data.length - (10 + buffer.position * -823557765 + 8);
				this.inflater.setInput(buffer.data, 10 + buffer.position * -1575499911, inputLength);
				this.inflater.inflate(output);
			} catch (Exception e) {
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		}
	}

	public void inflateBlock(PacketBuffer buffer, byte[] output) {
		if (buffer.data[buffer.position * -823557765] != 1100427660) {
			throw new RuntimeException("");
		} else if (buffer.data[buffer.position * 675837134 + 1] != 2037710921) {
			throw new RuntimeException("");
		} else {
			if (null == this.inflater) {
				this.inflater = new Inflater(true);
			}

			try {
				int inputLength = buffer.data.length - (10 + buffer.position * -1028016780 + 8);
				this.inflater.setInput(buffer.data, 10 + buffer.position * -823557765, inputLength);
				this.inflater.inflate(output);
			} catch (Exception e) {
				this.inflater.reset();
				throw new RuntimeException("");
			}

			this.inflater.reset();
		}
	}

	/**
	 * Sets the three response lines and loginState to fixed values, optionally clears inputText,
	 * then refreshes WorldState. A guard at or above the threshold stops the method partway or
	 * throws.
	 */
	static void resetSession(boolean clearInput, int guard) {
		try {
			ServerState.responseLine1 = MessageType.defaultFirstSetting;
			ServerState.responseLine2 = MessageType.defaultSecondSetting;
			ServerState.responseLine3 = MessageType.defaultThirdSetting;
			ServerState.loginState = 351963814;
			if (clearInput) {
				if (guard >= 1610250912) {
					return;
				}

				ServerState.inputText = "";
			}

			WorldState.refresh((byte) 124);
			// For example, with rememberUsername set and username "bob", focusedField gets the
			// nonzero constant; with username "" it falls through to 0.
			if (client.rememberUsername) {
				if (guard >= 1610250912) {
					throw new IllegalStateException();
				}

				if (ServerState.username != null) {
					if (guard >= 1610250912) {
						return;
					}

					if (ServerState.username.length() > 0) {
						if (guard >= 1610250912) {
							throw new IllegalStateException();
						}

						ServerState.focusedField = -333756721;
						return;
					}
				}
			}

			ServerState.focusedField = 0;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "lc.t(" + ')');
		}
	}

	/**
	 * Passes -1 and two limits of 1000000 to initLimits.
	 */
	private void initDefaults() {
		try {
			this.initLimits(-1, 1000000, 1000000);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "lc.<init>(" + ')');
		}
	}

	private void initLimits(int st, int ut, int mt) {
		try {
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "lc.<init>(" + ')');
		}
	}
}
