/*
 * Holds one colour definition decoded from an opcode stream and converts its RGB values to hue,
 * saturation and lightness. decode and the readOptions methods read one unsigned byte opcode at a
 * time until a zero, handing each to readOption, which sets colourBase, primaryColour, enabled or
 * sourceColour. refreshColour or applyColour then runs the conversion: unless sourceColour reads
 * -1 it is converted first and copied into the target fields, after which colourBase's conversion
 * overwrites hue, saturation and lightness. Numeric fields are stored multiplied by constants and
 * multiplied by other constants when read.
 */
package unnamed;

public class ColourDefinition extends DualLinkedNode {
    /**
     * RGB read by opcode 1; it is converted last, so its HSL is what remains in hue, saturation
     * and lightness.
     */
    public int colourBase = 0;

    /**
     * Set by opcode 2 from one unsigned byte; the conversion does not use it.
     */
    public int primaryColour;

    public static NodeCache cache = new NodeCache(64);

   /**
    * Starts true and is cleared by opcode 5, which carries no payload.
    */
   public boolean enabled;


    public static Archive pool;

    public int saturation;

    public int hue;
    public int lightness;

    /**
     * RGB read by opcode 7; unless it reads -1, the conversion runs on it and the result is copied
     * into the target fields.
     */
    public int sourceColour;

    /**
     * HSL of sourceColour, copied before colourBase's conversion overwrites hue, saturation and
     * lightness.
     */
    public int hueTarget;
    public int saturationTarget;
    public int lightnessTarget;

    /**
     * Defaults are stored in the same scaled form the decoders use.
     */
    public ColourDefinition() {
        primaryColour = 1805806303;
        enabled = true;
        sourceColour = 1846414121;
    }

    /**
     * The source conversion must run and be copied into the targets before the colourBase
     * conversion, since both write the same three fields. Both calls pass values above rgbToHsl's
     * guard threshold, so its checks do not fire.
     */
    public void refreshColour() {
        if (-1 != -375374105 * sourceColour) {
            rgbToHsl(-375374105 * sourceColour, 674548136);
            hueTarget = -1417305877 * hue;
            saturationTarget = 1738433325 * saturation;
            lightnessTarget = -447103231 * lightness;
        }

        rgbToHsl(colourBase * 1186285675, 819015455);
    }

    /**
     * Same steps as refreshColour. When sourceColour is set, value must be below 2, otherwise
     * IllegalStateException is thrown and wrapped.
     */
    public void applyColour(byte value) {
        try {
            if (-1 != -375374105 * sourceColour) {
                if (value >= 2) {
                    throw new IllegalStateException();
                }

                rgbToHsl(-375374105 * sourceColour, 923759114);
                hueTarget = -1417305877 * hue;
                saturationTarget = 1738433325 * saturation;
                lightnessTarget = -447103231 * lightness;
            }

            rgbToHsl(1186285675 * colourBase, 1287875986);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "iv.s(" + ')');
        }
    }

    /**
     * Channels are divided by 256, so 255 maps to 0.996 rather than 1. For 0xFF0000: r is 0.996
     * and g and b are 0; lightness is 0.498, below 0.5, so saturation is 0.996 / 0.996 = 1; red is
     * the maximum, so hue is 0. The stored results are hue 0, saturation 256, which exceeds 255
     * and takes the clamp branch, and lightness 127. extra must exceed 634694619, or most branches
     * throw or return early.
     */
    void rgbToHsl(int rgb, int extra) {
        try {
            double r = (rgb >> 16 & 0xff) / 256.0;
            double g = (rgb >> 8 & 0xff) / 256.0;
            double b = (rgb & 0xff) / 256.0;
            double min = r;

            if (g < min) {
                if (extra <= 634694619) {
                    throw new IllegalStateException();
                }

                min = g;
            }

            if (b < min) {
                if (extra <= 634694619) {
                    throw new IllegalStateException();
                }

                min = b;
            }

            double max = r;

            if (g > max) {
                if (extra <= 634694619) {
                    throw new IllegalStateException();
                }

                max = g;
            }

            if (b > max) {
                if (extra <= 634694619) {
                    throw new IllegalStateException();
                }

                max = b;
            }

            double hue = 0.0;
            double saturation = 0.0;
            // Lightness is the midpoint of the extremes; a grey, where max equals min, keeps hue
            // and saturation at zero.
            double lightness = (max + min) / 2.0;

            if (max != min) {
                if (extra <= 634694619) {
                    throw new IllegalStateException();
                }

                // The divisor depends on which half lightness falls in, which keeps saturation
                // within 0..1: dark colours divide by max+min, light ones by 2-max-min.
                if (lightness < 0.5) {
                    if (extra <= 634694619) {
                        throw new IllegalStateException();
                    }

                    saturation = (max - min) / (max + min);
                }

                if (lightness >= 0.5) {
                    if (extra <= 634694619) {
                        throw new IllegalStateException();
                    }

                    saturation = (max - min) / (2.0 - max - min);
                }

                // Hue is counted in sixths of the colour wheel from the dominant channel, 0 for
                // red, 2 for green and 4 for blue, plus an offset from the other two channels.
                if (max == r) {
                    hue = (g - b) / (max - min);
                } else if (g == max) {
                    if (extra <= 634694619) {
                        throw new IllegalStateException();
                    }

                    hue = 2.0 + (b - r) / (max - min);
                } else if (b == max) {
                    if (extra <= 634694619) {
                        throw new IllegalStateException();
                    }

                    hue = 4.0 + (r - g) / (max - min);
                }
            }

            // The sixths are scaled so a full turn is 256, and each result is multiplied by a
            // constant before storing.
            this.hue = ((int)(256.0 * (hue / 6.0))) * -174110423;
            this.saturation = ((int)(saturation * 256.0)) * 1696564639;
            this.lightness = 99444059 * (int)(lightness * 256.0);

            // Saturation can reach 256 for fully saturated colours, so both ends are checked and
            // out-of-range values are replaced by fixed values.
            if (-1588177313 * this.saturation < 0) {
                if (extra <= 634694619) {
                    throw new IllegalStateException();
                }

                this.saturation = 0;
            } else if (255 < -1588177313 * this.saturation) {
                if (extra <= 634694619) {
                    return;
                }

                this.saturation = -1167713951;
            }

            // Lightness is checked and replaced the same way.
            if (this.lightness * -1646509357 < 0) {
                if (extra <= 634694619) {
                    return;
                }

                this.lightness = 0;
            } else if (255 < -1646509357 * this.lightness) {
                if (extra <= 634694619) {
                    throw new IllegalStateException();
                }

                this.lightness = -411568731;
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "iv.k(" + ')');
        }
    }

    /**
     * Same conversion as rgbToHsl without the guard checks. For 0x808080, max equals min, so hue
     * and saturation stay 0 and lightness is 0.5 * 256 = 128.
     */
    void setHslFromRgb(int rgb) {
        double r = (rgb >> 16 & 0xff) / 256.0;
        double g = (rgb >> 8 & 0xff) / 256.0;
        double b = (rgb & 0xff) / 256.0;
        double min = r;

        if (g < min) {
            min = g;
        }

        if (b < min) {
            min = b;
        }

        double max = r;

        if (g > max) {
            max = g;
        }

        if (b > max) {
            max = b;
        }

        double hue = 0.0;
        double satruation = 0.0;
        double lightness = (max + min) / 2.0;

        if (max != min) {
            if (lightness < 0.5) {
                satruation = (max - min) / (max + min);
            }

            if (lightness >= 0.5) {
                satruation = (max - min) / (2.0 - max - min);
            }

            if (max == r) {
                hue = (g - b) / (max - min);
            } else if (g == max) {
                hue = 2.0 + (b - r) / (max - min);
            } else if (b == max) {
                hue = 4.0 + (r - g) / (max - min);
            }
        }

        this.hue = ((int)(256.0 * (hue / 6.0))) * -174110423;
        this.saturation = ((int)(satruation * 256.0)) * 1696564639;
        this.lightness = 99444059 * (int)(lightness * 256.0);

        if (-1588177313 * this.saturation < 0) {
            this.saturation = 0;
        } else if (255 < -1588177313 * this.saturation) {
            this.saturation = -1167713951;
        }

        if (this.lightness * -1646509357 < 0) {
            this.lightness = 0;
        } else if (255 < -1646509357 * this.lightness) {
            this.lightness = -411568731;
        }
    }

    /**
     * Applies one opcode: 1 sets colourBase and 7 sets sourceColour via readMedium5, 2 sets
     * primaryColour from readUByte2, and 5 clears enabled with no payload. Any other opcode,
     * including 8, reads nothing further. Every caller in this class passes a guard below
     * -230269038, so the checks do not throw; flags is unused.
     */
    void readOption(PacketBuffer buffer, int opcode, int flags, int guard) {
        try {
            if (opcode == 1) {
                if (guard >= -230269038) {
                    throw new IllegalStateException();
                }

                this.colourBase = buffer.readMedium5(-598726421) * 1960649795;
            } else if (opcode == 2) {
                this.primaryColour = buffer.readUByte2(-1423659124) * -1805806303;
            } else if (opcode == 5) {
                if (guard >= -230269038) {
                    throw new IllegalStateException();
                }

                this.enabled = false;
            } else if (7 == opcode) {
                this.sourceColour = buffer.readMedium5(-598726421) * -1846414121;
            } else if (opcode == 8 && guard >= -230269038) {
                throw new IllegalStateException();
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "iv.i(" + ')');
        }
    }

    /**
     * Reads opcodes until a zero byte ends the definition, passing each other opcode to
     * readOption. A guard equal to -1567765149 makes the terminator throw instead of return.
     */
    public void decode(PacketBuffer buffer, int flags, int guard) {
        try {
            while (true) {
                int opcode = buffer.readUByte2(-1588054011);

                if (0 == opcode) {
                    if (guard == -1567765149) {
                        throw new IllegalStateException();
                    }

                    return;
                }

                this.readOption(buffer, opcode, flags, -1583990473);
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "iv.j(" + ')');
        }
    }


    /**
     * Same opcode handling as readOption without the guard checks; unk is unused.
     */
    void readFieldA(PacketBuffer buffer, int opcode, int unk) {
        if (opcode == 1) {
            colourBase = 1960649795 * buffer.readMedium5(-598726421);
        } else if (opcode == 2) {
            primaryColour = -1805806303 * buffer.readUByte2(-2083653693);
        } else if (opcode == 5) {
            enabled = false;
        } else if (7 == opcode) {
            sourceColour = buffer.readMedium5(-598726421) * -1846414121;
        }
    }

    /**
     * Same as readFieldA.
     */
    void readFieldB(PacketBuffer buffer, int opcode, int unk) {
        if (opcode == 1) {
            colourBase = 1960649795 * buffer.readMedium5(-598726421);
        } else if (opcode == 2) {
            primaryColour = -1805806303 * buffer.readUByte2(-1884474021);
        } else if (opcode == 5) {
            enabled = false;
        } else if (7 == opcode) {
            sourceColour = buffer.readMedium5(-598726421) * -1846414121;
        }
    }

    /**
     * Same as readFieldA.
     */
    void readFieldC(PacketBuffer buffer, int opcode, int unk) {
        if (opcode == 1) {
            colourBase = 1960649795 * buffer.readMedium5(-598726421);
        } else if (opcode == 2) {
            primaryColour = -1805806303 * buffer.readUByte2(-1983586448);
        } else if (opcode == 5) {
            enabled = false;
        } else if (7 == opcode) {
            sourceColour = buffer.readMedium5(-598726421) * -1846414121;
        }
    }

    /**
     * Same loop as decode without its guard, stopping at the zero opcode; unk goes to readOption
     * as flags.
     */
    public void readOptionsA(PacketBuffer buffer, int unk) {
        for (; ; ) {
            int opcode = buffer.readUByte2(-1298395837);

            if (0 == opcode) {
                break;
            }

            readOption(buffer, opcode, unk, -2143644837);
        }
    }

    /**
     * Same as readOptionsA apart from the guard value passed to readOption.
     */
    public void readOptionsB(PacketBuffer buffer, int unk) {
        for (; ; ) {
            int opcode = buffer.readUByte2(-1511570890);

            if (0 == opcode) {
                break;
            }

            readOption(buffer, opcode, unk, -1045833714);
        }
    }

    /**
     * Same as readOptionsA apart from the guard value passed to readOption.
     */
    public void readOptionsC(PacketBuffer buffer, int unk) {
        for (; ; ) {
            int opcode = buffer.readUByte2(-1355672149);

            if (0 == opcode) {
                break;
            }

            readOption(buffer, opcode, unk, -1729419394);
        }
    }

}
