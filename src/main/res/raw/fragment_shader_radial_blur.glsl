// A sharp circle of radius u_size around u_startPosition, turning to full blur over u_gradientSize.
precision mediump float;
uniform sampler2D u_image;
uniform vec2 u_texSize;
uniform float u_blurRadius;
uniform vec2 u_delta;
uniform vec4 u_chunkRect;
varying vec2 v_texCoord;
uniform vec2 u_startPosition;
uniform float u_size;
uniform float u_gradientSize;

// Gaussian blur along u_delta over radius pixels (9 taps).
vec4 blur(float radius) {
    vec2 step = u_delta * radius / 4.0 / u_texSize;
    vec4 sum = texture2D(u_image, v_texCoord) * 0.2270270270;
    sum += texture2D(u_image, v_texCoord + step) * 0.1945945946;
    sum += texture2D(u_image, v_texCoord - step) * 0.1945945946;
    sum += texture2D(u_image, v_texCoord + step * 2.0) * 0.1216216216;
    sum += texture2D(u_image, v_texCoord - step * 2.0) * 0.1216216216;
    sum += texture2D(u_image, v_texCoord + step * 3.0) * 0.0540540541;
    sum += texture2D(u_image, v_texCoord - step * 3.0) * 0.0540540541;
    sum += texture2D(u_image, v_texCoord + step * 4.0) * 0.0162162162;
    sum += texture2D(u_image, v_texCoord - step * 4.0) * 0.0162162162;
    return sum;
}

// The position of this fragment in image pixels (u_chunkRect is left, top, width, height).
vec2 worldPosition() {
    return u_chunkRect.xy + v_texCoord * u_chunkRect.zw;
}

void main() {
    float distance = length(worldPosition() - u_startPosition);
    gl_FragColor = blur(u_blurRadius * smoothstep(u_size, u_size + u_gradientSize, distance));
}
