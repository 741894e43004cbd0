package scan.crop;

import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.view.ScanView;

public class CropSizeTask implements Runnable {
    public final ScanView view;
    public CropSizeTask(ScanView view){
        this.view = view;
    }

    // Use the scan view's current size as the crop size.
    @Override
    public void run() {
        Symbol.cropWidth  = ScanView.a(view).getWidth() ;
        Symbol.cropHeight = ScanView.a(view).getHeight() ;
    }
}
