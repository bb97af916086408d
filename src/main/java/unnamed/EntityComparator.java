/*
 * Sorts LoginScreen entries with a Comparator whose compare delegates to compareWithPriority, and
 * separately maps numeric login response codes to on-screen text and state. compare passes
 * -1137362043 as the priority, which is below the bound compareWithPriority checks, so the guard
 * never fires on that path. dispatchMessage picks a MessageType triple or a ServerState value for
 * each id and hands the lines to setMessageText. Most of its branches end by switching the game
 * state to 10 through Mixer.setGameState; ids 56 and 57 switch to 11 instead.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders LoginScreen entries by their width field. When prioritizeLocal is set, the entry whose
 * key equals client.currentWorld sorts ahead of all others.
 */
public class EntityComparator implements Comparator {
    /**
     * Starts false, because the constructor leaves it unset.
     */
    boolean prioritizeLocal;
    static final int DEFAULT_LIMIT = 600;
    static MapRegion2[] pool;
    static final int MAX_INDEX = 26;

    /**
     * A ClassCastException from a non-LoginScreen argument is a RuntimeException, so it is
     * rethrown through SceneUtil.wrapException.
     */
    @Override
    public int compare(Object a, Object b) {
        try {
            return compareWithPriority((LoginScreen) a, (LoginScreen) b, -1137362043);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("br.compare(").append(')').toString());
        }
    }

    /**
     * Object.equals, so the result is true only when both references point to the same comparator.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            return super.equals(obj);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("br.equals(").append(')').toString());
        }
    }

    /**
     * Equal keys give 0. With prioritizeLocal set, a key equal to client.currentWorld comes first.
     * Otherwise keys sort ascending. When prioritizeLocal is set, priority must be below
     * -758492757 or an IllegalStateException is thrown. Both callers shown pass values below that
     * bound.
     */
    int compareWithPriority(LoginScreen A, LoginScreen B, int priority) {
        try {
            if (B.width * -997401899 == A.width * -997401899) {
                return 0;
            } else if (this.prioritizeLocal) {
                if (priority >= -758492757) {
                    throw new IllegalStateException();
                }

                // Equal keys already returned 0, so at most one of A and B can match the current
                // world. A is checked first.
                if (client.currentWorld * -99475413 == A.width * -997401899) {
                    if (priority >= -758492757) {
                        throw new IllegalStateException();
                    }

                    return -1;
                }

                if (B.width * -997401899 == client.currentWorld * -99475413) {
                    return 1;
                }
            }

            // Never returns 0 here, because equal keys returned earlier. Example: width products 3
            // and 5 give -1; 5 and 3 give 1.
            return A.width * -997401899 < B.width * -997401899 ? -1 : 1;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("br.s(").append(')').toString());
        }
    }

    /**
     * Follows the same three steps as compareWithPriority (equality, local-world preference, then
     * less-than) but without the priority guard or exception wrapping. It applies its own
     * multiplier to each operand.
     */
    int compareByIndex(LoginScreen left, LoginScreen right) {
        if (right.width * -1596526808 == left.width * 505416228) {
            return 0;
        } else if (this.prioritizeLocal) {
            if (client.currentWorld * -99475413 == left.width * 1091367617) {
                return -1;
            }

            if (184085010 * right.width == client.currentWorld * -1032544197) {
                return 1;
            }
        }

        return left.width * -997401899 < 638405228 * right.width ? -1 : 1;
    }

    /**
     * Sets no fields, so prioritizeLocal begins false.
     */
    EntityComparator() {
        try {
            return;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("br.<init>(").append(')').toString());
        }
    }

    /**
     * Same identity-only test as equals, without the exception wrapping.
     */
    public boolean equalsIdentity(Object obj) {
        return super.equals(obj);
    }

    /**
     * Follows the same three steps as compareByIndex, with a different set of multipliers on each
     * side.
     */
    int compareDefault(LoginScreen left, LoginScreen right) {
        if (right.width * 1632068574 == left.width * -952749236) {
            return 0;
        } else if (this.prioritizeLocal) {
            if (client.currentWorld * -99475413 == left.width * -997401899) {
                return -1;
            }

            if (1735949137 * right.width == client.currentWorld * 1859351633) {
                return 1;
            }
        }

        return left.width * -997401899 < -288778247 * right.width ? -1 : 1;
    }

    /**
     * -1361608224 is below -758492757, so the priority guard never throws here. Unlike compare, a
     * cast failure propagates without wrapping.
     */
    public int compareEntries(Object first, Object second) {
        return this.compareWithPriority((LoginScreen) first, (LoginScreen) second, -1361608224);
    }

    /**
     * All three lines are overwritten together, so no line keeps text from an earlier response. A
     * null argument is stored as null.
     */
    static void setMessageText(String line1, String line2, String line3, int guard) {
        try {
            ServerState.responseLine1 = line1;
            ServerState.responseLine2 = line2;
            ServerState.responseLine3 = line3;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("br.d(").append(')').toString());
        }
    }

    static void dispatchMessage(int id, byte priority) {
        try {
            if (-3 == id) {
                if (priority == 4) {
                    throw new IllegalStateException();
                }

                setMessageText(MessageType.responseMinus3Line1, MessageType.responseMinus3Line2, MessageType.responseMinus3Line3, 2133766905);
            } else if (-2 == id) {
                if (priority == 4) {
                    throw new IllegalStateException();
                }

                setMessageText(MessageType.responseMinus2Line1, MessageType.responseMinus2Line2, MessageType.responseMinus2Line3, 1063338316);
            } else if (id == -1) {
                if (priority == 4) return;
                setMessageText(MessageType.responseMinus1Line1, MessageType.responseMinus1Line2, MessageType.responseMinus1Line3, 1554165389);
            } else if (3 == id) {
                if (priority == 4) {
                    throw new IllegalStateException();
                }

                // Ids 3, 4, 18, 55 and 61 change ServerState values without setting any text, then
                // still reach the state-10 switch at the end.
                ServerState.loginState = 527945721;
                ServerState.linkType = -2108635973;
            } else if (id == 4) {
                if (priority == 4) {
                    throw new IllegalStateException();
                }

                ServerState.loginState = 2111782884;
                ServerState.noticeType = 0;
            } else if (5 == id) {
                if (priority == 4) {
                    throw new IllegalStateException();
                }

                ServerState.linkType = 77695350;
                setMessageText(MessageType.response5Line1, MessageType.response5Line2, MessageType.response5Line3, 1752423351);
            } else if (68 != id) {
                // When loginFlag is false, id 6 shows its lines, switches to state 10 and returns.
                // When loginFlag is true, id 6 falls through the chain below, which has no 6
                // branch, and so gets the default lines.
                if (!client.loginFlag) {
                    if (priority == 4) {
                        return;
                    }

                    if (6 == id) {
                        if (priority == 4) {
                            return;
                        }

                        setMessageText(MessageType.response6Line1, MessageType.response6Line2, MessageType.response6Line3, 1794961605);
                        Mixer.setGameState(10, -1986971874);
                        return;
                    }
                }

                if (7 == id) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response7Line1, MessageType.response7Line2, MessageType.response7Line3, 1812156901);
                } else if (8 == id) {
                    setMessageText(MessageType.response8Line1, MessageType.response8Line2, MessageType.response8Line3, 1241551263);
                } else if (9 == id) {
                    setMessageText(MessageType.response9Line1, MessageType.response9Line2, MessageType.response9Line3, 1229742748);
                } else if (10 == id) {
                    setMessageText(MessageType.response10Line1, MessageType.response10Line2, MessageType.response10Line3, 1093721166);
                } else if (id == 11) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response11Line1, MessageType.response11Line2, MessageType.response11Line3, 1723019521);
                } else if (id == 12) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response12Line1, MessageType.response12Line2, MessageType.response12Line3, 2108093067);
                } else if (13 == id) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response13Line1, MessageType.response13Line2, MessageType.response13Line3, 1685956857);
                } else if (id == 14) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response14Line1, MessageType.response14Line2, MessageType.response14Line3, 1448621665);
                } else if (id == 16) {
                    if (priority == 4) {
                        return;
                    }

                    setMessageText(MessageType.response16Line1, MessageType.response16Line2, MessageType.response16Line3, 1134730876);
                } else if (17 == id) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response17Line1, MessageType.response17Line2, MessageType.response17Line3, 1093401389);
                } else if (id == 18) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    ServerState.loginState = 2111782884;
                    ServerState.noticeType = 1302817033;
                } else if (id == 19) {
                    if (priority == 4) {
                        return;
                    }

                    setMessageText(MessageType.response19Line1, MessageType.response19Line2, MessageType.response19Line3, 1673720421);
                } else if (id == 20) {
                    if (priority == 4) {
                        return;
                    }

                    setMessageText(MessageType.response20Line1, MessageType.response20Line2, MessageType.response20Line3, 1396721735);
                } else if (22 == id) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response22Line1, MessageType.response22Line2, MessageType.response22Line3, 1804387968);
                } else if (23 == id) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response23Line1, MessageType.response23Line2, MessageType.response23Line3, 1002225117);
                } else if (24 == id) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response24Line1, MessageType.response24Line2, MessageType.response24Line3, 1491556219);
                } else if (id == 25) {
                    if (priority == 4) {
                        return;
                    }

                    setMessageText(MessageType.response25Line1, MessageType.response25Line2, MessageType.response25Line3, 1825742880);
                } else if (26 == id) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response26Line1, MessageType.response26Line2, MessageType.response26Line3, 1686327004);
                } else if (id == 27) {
                    setMessageText(MessageType.response27Line1, MessageType.response27Line2, MessageType.response27Line3, 1920479168);
                } else if (31 == id) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response31Line1, MessageType.response31Line2, MessageType.response31Line3, 920365588);
                } else if (id == 32) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response32Line1, MessageType.response32Line2, MessageType.response32Line3, 1467090700);
                } else if (37 == id) {
                    if (priority == 4) return;

                    setMessageText(MessageType.response37Line1, MessageType.response37Line2, MessageType.response37Line3, 1868769496);
                } else if (38 == id) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    setMessageText(MessageType.response38Line1, MessageType.response38Line2, MessageType.response38Line3, 1868804149);
                } else if (id == 55) {
                    if (priority == 4) {
                        throw new IllegalStateException();
                    }

                    ServerState.loginState = 1407855256;
                } else {
                    if (56 == id) {
                        if (priority == 4) {
                            return;
                        }

                        setMessageText(MessageType.response56Line1, MessageType.response56Line2, MessageType.response56Line3, 1561000877);
                        Mixer.setGameState(11, -1914502602);
                        return;
                    }

                    if (57 == id) {
                        if (priority == 4) {
                            throw new IllegalStateException();
                        }

                        setMessageText(MessageType.response57Line1, MessageType.response57Line2, MessageType.response57Line3, 1331150444);
                        Mixer.setGameState(11, -1037776146);
                        return;
                    }

                    if (id == 61) {
                        if (priority == 4) {
                            throw new IllegalStateException();
                        }

                        ServerState.loginState = 1231873349;
                    } else {
                        // Any id not matched above, such as 15, 21 or 28, gets the default lines.
                        setMessageText(MessageType.responseDefaultLine1, MessageType.responseDefaultLine2, MessageType.responseDefaultLine3, 2082655173);
                    }
                }
            } else {
                setMessageText(MessageType.response6Line1, MessageType.response6Line2, MessageType.response6Line3, 1794961605);
            }

            // The shared tail for every branch that did not return early.
            Mixer.setGameState(10, -1986971874);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("br.ev(").append(')').toString());
        }
    }
}
