// The sticker texture through a colour matrix. Where the sticker lies outside the visible range
// u_outsideRangeRect (centre x, y and width, height, relative to the render target) it is covered
// with stripes of u_outsideLineColor; u_outsideLineAspect (width / height of the target) keeps the
// stripes diagonal.
precision mediump float;
uniform sampler2D u_image;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
uniform vec4 u_outsideRangeRect;
uniform vec4 u_outsideLineColor;
uniform float u_outsideLineAspect;
varying vec2 v_texCoord;
varying vec2 v_position;

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    vec4 straight = color.a > 0.0 ? vec4(color.rgb / color.a, color.a) : vec4(0.0);
    vec4 result = clamp(u_colorMatrix * straight + u_colorOffset, 0.0, 1.0);
    vec2 outside = abs(v_position - u_outsideRangeRect.xy) - u_outsideRangeRect.zw * 0.5;
    if (max(outside.x, outside.y) > 0.0) {
        float stripe = step(1.0, mod((v_position.x * u_outsideLineAspect + v_position.y) * 40.0, 2.0));
        result.rgb = mix(result.rgb, u_outsideLineColor.rgb, u_outsideLineColor.a * stripe);
    }
    gl_FragColor = vec4(result.rgb * result.a, result.a);
}
