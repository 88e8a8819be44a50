// Blends the layer over the backdrop. u_blendmode: 0 normal, 1 screen, 2 multiply, 3 overlay,
// 4 darken, 5 lighten.
precision mediump float;
uniform sampler2D u_image;
uniform sampler2D u_backgroundImage;
uniform float u_alpha;
uniform int u_blendmode;
varying vec2 v_texCoord;
varying vec2 v_backgroundTexCoord;

void main() {
    vec4 base = texture2D(u_backgroundImage, v_backgroundTexCoord);
    vec4 layer = texture2D(u_image, v_texCoord);
    vec3 top = layer.a > 0.0 ? layer.rgb / layer.a : vec3(0.0);
    vec3 bottom = base.a > 0.0 ? base.rgb / base.a : vec3(0.0);
    vec3 blended = top;
    if (u_blendmode == 1) {
        blended = 1.0 - (1.0 - bottom) * (1.0 - top);
    } else if (u_blendmode == 2) {
        blended = bottom * top;
    } else if (u_blendmode == 3) {
        blended = mix(2.0 * bottom * top, 1.0 - 2.0 * (1.0 - bottom) * (1.0 - top), step(0.5, bottom));
    } else if (u_blendmode == 4) {
        blended = min(bottom, top);
    } else if (u_blendmode == 5) {
        blended = max(bottom, top);
    }
    float alpha = layer.a * u_alpha;
    vec3 color = mix(bottom, blended, alpha);
    float outAlpha = alpha + base.a * (1.0 - alpha);
    gl_FragColor = vec4(color * outAlpha, outAlpha);
}
