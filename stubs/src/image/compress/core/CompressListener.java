// Stand-in for image.compress.core.CompressListener (no such library is known; its one caller uses
// it exactly like Luban's OnCompressListener, so it is that listener under this name).
package image.compress.core;

import top.zibin.luban.OnCompressListener;

public interface CompressListener extends OnCompressListener {
}
