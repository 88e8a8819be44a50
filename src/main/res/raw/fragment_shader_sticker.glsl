// The sticker texture through a colour matrix. Outside the texture range u_outsideRangeRect
// (left, top, right, bottom) only a thin outline of u_outsideLineColor is drawn; u_outsideLineAspect
// (width / height) keeps the outline equally thick on all sides.
precision mediump float;
uniform sampler2D u_image;
uniform mat4 u_colorMatrix;
uniform vec4 u_colorOffset;
uniform vec4 u_outsideRangeRect;
uniform vec4 u_outsideLineColor;
uniform float u_outsideLineAspect;
varying vec2 v_texCoord;

void main() {
    vec2 outside = max(u_outsideRangeRect.xy - v_texCoord, v_texCoord - u_outsideRangeRect.zw);
    if (max(outside.x, outside.y) > 0.0) {
        float dist = max(outside.x * u_outsideLineAspect, outside.y);
        gl_FragColor = dist < 0.005 ? u_outsideLineColor : vec4(0.0);
    } else {
        vec4 color = texture2D(u_image, v_texCoord);
        vec4 straight = color.a > 0.0 ? vec4(color.rgb / color.a, color.a) : vec4(0.0);
        vec4 result = clamp(u_colorMatrix * straight + u_colorOffset, 0.0, 1.0);
        gl_FragColor = vec4(result.rgb * result.a, result.a);
    }
}
