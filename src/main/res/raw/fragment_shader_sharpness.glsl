// Unsharp mask over the four direct neighbours.
precision mediump float;
uniform sampler2D u_image;
uniform vec2 u_texSize;
varying vec2 v_texCoord;

void main() {
    vec2 pixel = 1.0 / u_texSize;
    vec4 color = texture2D(u_image, v_texCoord);
    vec4 neighbours = texture2D(u_image, v_texCoord + vec2(pixel.x, 0.0))
        + texture2D(u_image, v_texCoord - vec2(pixel.x, 0.0))
        + texture2D(u_image, v_texCoord + vec2(0.0, pixel.y))
        + texture2D(u_image, v_texCoord - vec2(0.0, pixel.y));
    gl_FragColor = vec4(clamp(color.rgb * 5.0 - neighbours.rgb, 0.0, 1.0), color.a);
}
