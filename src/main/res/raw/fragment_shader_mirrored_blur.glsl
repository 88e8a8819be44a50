// A sharp band of half width u_size around the line through u_startPosition and u_endPosition,
// turning to full blur over u_gradientSize.
precision mediump float;
uniform sampler2D u_image;
uniform vec2 u_texSize;
uniform float u_blurRadius;
uniform vec2 u_delta;
uniform vec4 u_chunkRect;
varying vec2 v_texCoord;
uniform vec2 u_startPosition;
uniform vec2 u_endPosition;
uniform float u_size;
uniform float u_gradientSize;

#ifdef LOD_COUNT
// Samples the level of detail that suits radius (pixels): level i holds the image at 1 / 2^i of
// the resolution inside a border; u_lodRects[i] is (width, height, border, 2 * border) in pixels.
vec4 sampleImage(vec2 coord, float radius) {
    float level = clamp(floor(log2(max(radius / 8.0, 1.0))), 0.0, float(LOD_COUNT - 1));
    vec4 color = vec4(0.0);
    for (int i = 0; i < LOD_COUNT; i++) {
        if (float(i) == level) {
            vec4 rect = u_lodRects[i];
            color = texture2D(u_image[i], (rect.z + coord * (rect.xy - rect.w)) / rect.xy);
        }
    }
    return color;
}
#else
vec4 sampleImage(vec2 coord, float radius) {
    return texture2D(u_image, coord);
}
#endif

// Gaussian blur along u_delta over radius pixels (9 taps).
vec4 blur(float radius) {
    vec2 stride = u_delta * radius / 4.0 / u_texSize;
    vec4 sum = sampleImage(v_texCoord, radius) * 0.2270270270;
    sum += sampleImage(v_texCoord + stride, radius) * 0.1945945946;
    sum += sampleImage(v_texCoord - stride, radius) * 0.1945945946;
    sum += sampleImage(v_texCoord + stride * 2.0, radius) * 0.1216216216;
    sum += sampleImage(v_texCoord - stride * 2.0, radius) * 0.1216216216;
    sum += sampleImage(v_texCoord + stride * 3.0, radius) * 0.0540540541;
    sum += sampleImage(v_texCoord - stride * 3.0, radius) * 0.0540540541;
    sum += sampleImage(v_texCoord + stride * 4.0, radius) * 0.0162162162;
    sum += sampleImage(v_texCoord - stride * 4.0, radius) * 0.0162162162;
    return sum;
}

// The position of this fragment in image pixels (u_chunkRect is left, top, width, height).
vec2 worldPosition() {
    return u_chunkRect.xy + v_texCoord * u_chunkRect.zw;
}

void main() {
    vec2 line = u_endPosition - u_startPosition;
    vec2 normal = normalize(vec2(-line.y, line.x));
    float dist = abs(dot(worldPosition() - u_startPosition, normal));
    gl_FragColor = blur(u_blurRadius * smoothstep(u_size, u_size + u_gradientSize, dist));
}
