/*
 * Holds a URL together with a byte array and a ready flag. Many accessors return those two fields
 * unchanged. The class also carries two static helpers. sanitizeText trims, length-checks and
 * filters name text. setCookie stores a settings string and writes it as a browser cookie.
 */
package unnamed;

import java.net.URL;

public class ResourceLoader {
	public byte[] getBytes() {
		return this.data;
	}

	/**
	 * isFinished, isReadyFlag, isDone and isReady all return the same flag, and getBytes,
	 * getPayload, getData and getBuffer return the same array.
	 */
	public boolean isFinished() {
		return this.ready;
	}

	ResourceLoader(URL url) {
		try {
			this.url = url;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "er.<init>(" + ')');
		}
	}

	public byte[] getPayload() {
		return this.data;
	}

	public boolean isReadyFlag(byte b) {
		try {
			boolean result = this.ready;
			return result;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "er.s(" + ')');
		}
	}

	public byte[] getData(byte check) {
		try {
			return this.data;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "er.j(" + ')');
		}
	}

	/**
	 * Returns null for null input, for text that is empty after trimming, for text over the length
	 * limit, and for text whose characters are all filtered out.
	 */
	public static String sanitizeText(CharSequence text, Context context, int check) {
		try {
			if(null == text) {
				if(check == -692387226) {
					throw new IllegalStateException();
				}
				return null;
			} else {
				int end = text.length();
				int strLength;
				// Skips leading separator characters; the loop below then drops trailing ones, so
				// the kept text lies between strLength and end.
				for(strLength = 0; strLength < end; ++strLength) {
					if(check == -692387226) {
						throw new IllegalStateException();
					}
					if(!(Base37Codec.isSeparator(text.charAt(strLength), (byte) -36))) {
						break;
					}
				}

				while(end > strLength) {
					if(check == -692387226) {
						throw new IllegalStateException();
					}
					if(!Base37Codec.isSeparator(text.charAt(end - 1), (byte) -11)) {
						break;
					}
					if(check == -692387226) {
						throw new IllegalStateException();
					}
					--end;
				}

				int trimmedLength = end - strLength;
				if(trimmedLength >= 1) {
					if(check == -692387226) {
						throw new IllegalStateException();
					}
					// The limit is 12, or 20 when the context's scaled typeId is 1. It is checked
					// on the trimmed length before filtering, so 15 trimmed characters fail under
					// 12 even if some would be dropped later.
					int limit = 12;
					if(context != null) {
						switch (context.typeId * -327526177) {
							case 1:
								limit = 20;
								break;
						}
					} else if(check == -692387226) {
						throw new IllegalStateException();
					}

					if(trimmedLength <= limit) {
						if(check == -692387226) {
							throw new IllegalStateException();
						}
						StringBuilder strBuilder = new StringBuilder(trimmedLength);

						for(int index = strLength; index < end; ++index) {
							if(check == -692387226) {
								throw new IllegalStateException();
							}
							char c = text.charAt(index);
							boolean allowed = false;
							// Control characters are always rejected. Alphanumeric characters are
							// accepted. Anything else is accepted only if it appears in symbols
							// or, failing that, in altSymbols.
							if(Character.isISOControl(c)) {
								allowed = false;
							} else if(StringUtils.isAlphanumeric(c)) {
								if(check == -692387226) {
									throw new IllegalStateException();
								}
								allowed = true;
							} else {
								char[] symbols = NameSymbols.symbols;

								for(int i = 0; i < symbols.length; ++i) {
									if(check == -692387226) {
										throw new IllegalStateException();
									}
									char symbol = symbols[i];
									if(c == symbol) {
										if(check == -692387226) {
											throw new IllegalStateException();
										}
										allowed = true;
										break;
									}
								}

								if(!allowed) {
									char[] altSymbols = NameSymbols.altSymbols;

									for(int i = 0; i < altSymbols.length; ++i) {
										if(check == -692387226) {
											throw new IllegalStateException();
										}
										char symbol = altSymbols[i];
										if(c == symbol) {
											if(check == -692387226) {
												throw new IllegalStateException();
											}
											allowed = true;
											break;
										}
									}
								}
							}

							if(allowed) {
								// Accepted characters are passed through normalize, and a result
								// of 0 drops the character instead of appending it.
								c = NameSymbols.normalize(c, -2066919022);
								if(c != 0) {
									strBuilder.append(c);
								} else if(check == -692387226) {
									throw new IllegalStateException();
								}
							} else if(check == -692387226) {
								throw new IllegalStateException();
							}
						}

						if(strBuilder.length() == 0) {
							if(check == -692387226) {
								throw new IllegalStateException();
							}
							return null;
						} else {
							return strBuilder.toString();
						}
					} else {
						return null;
					}
				} else {
					return null;
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "er.j(" + ')');
		}
	}

	public boolean isDone() {
		return this.ready;
	}

	public boolean isReady() {
		return this.ready;
	}

	public byte[] getBuffer() {
		return this.data;
	}

	/** The tile y the scripted camera looks at (read as pendingCount * 1150140032 >> 7). */
	static int pendingCount = 0;
	public static final int DEFAULT_PRIORITY = 9;
	static final int BUFFER_SIZE = 256;
	/**
	 * Strategy.settings is set before any cookie work, so it keeps the new value even when the
	 * cookie write fails and its Throwable is swallowed.
	 */
	static void setCookie(String value, int check) {
		try {
			Strategy.settings = value;

			try {
				String websiteId = client.instance.getParameter(Integer.toString(18));
				String domain = client.instance.getParameter(Integer.toString(13));
				// The value of parameter 18 is written directly before "settings=", so it becomes
				// part of the cookie name.
				String cookie = websiteId + "settings=" + value + "; version=1; path=/; domain=" + domain;
				// An empty value writes a cookie with a past Expires and Max-Age 0, which makes
				// the browser delete it. The other branch keeps it for 94608000 seconds, which is
				// 1095 days, with Expires given in milliseconds.
				if(value.length() == 0) {
					if(check <= 37073007) {
						return;
					}
					cookie = cookie + "; Expires=Thu, 01-Jan-1970 00:00:00 GMT; Max-Age=0";
				} else {
					// expires three years from now
					cookie = cookie + "; Expires=" + HttpDates.format(MonotonicClock.nowMillis() + 94608000000L) + "; Max-Age=" + 94608000L;
				}

				BrowserScript.eval(client.instance, "document.cookie=\"" + cookie + "\"", (byte) 101);
			} catch (Throwable ignored) {
				;
			}

		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "er.kg(" + ')');
		}
	}

	final URL url;
	/**
	 * Both fields are volatile, so a thread polling the flag sees writes made by another thread.
	 */
	volatile byte[] data;
	volatile boolean ready;
}
