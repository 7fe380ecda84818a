/**
 * All tests share one graphics mode, so they share one Robolectric sandbox and one stand-in server.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.symedor.netoptimizer;

import org.robolectric.annotation.GraphicsMode;
