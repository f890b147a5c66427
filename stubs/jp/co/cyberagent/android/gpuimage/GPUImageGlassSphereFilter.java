// Stands in for GPUImage's GPUImageGlassSphereFilter: the sphere refraction with a glass shine and darker rim.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGlassSphereFilter extends GPUImageSphereRefractionFilter {
    @Override protected int shade(int c, float nx, float ny, float nz) {
        float dim = 0.6f + 0.4f * nz, lit = (-0.4f * nx - 0.4f * ny + 0.82f * nz);
        float shine = (float) Math.pow(Math.max(0, lit), 24) * 0.8f;
        return rgb(ch(c, 16) * dim + shine, ch(c, 8) * dim + shine, ch(c, 0) * dim + shine);
    }
}
