// A colour lookup table of u_hTileCount x u_vTileCount tiles, one per blue slice; u_texRes is the
// width of the table texture in pixels. u_intensity mixes the result with the original colour.
precision mediump float;
uniform sampler2D u_image;
uniform sampler2D u_lutTexture;
uniform float u_hTileCount;
uniform float u_vTileCount;
uniform float u_intensity;
uniform float u_texRes;
varying vec2 v_texCoord;

vec2 tileCoord(float slice, vec2 rg) {
    float tileSize = 1.0 / u_hTileCount;
    float tileHeight = 1.0 / u_vTileCount;
    float halfTexel = 0.5 / u_texRes;
    vec2 tile = vec2(mod(slice, u_hTileCount), floor(slice / u_hTileCount));
    vec2 inner = halfTexel + rg * (vec2(tileSize, tileHeight) - 2.0 * halfTexel);
    return tile * vec2(tileSize, tileHeight) + inner;
}

void main() {
    vec4 color = texture2D(u_image, v_texCoord);
    float sliceCount = u_hTileCount * u_vTileCount;
    float blue = color.b * (sliceCount - 1.0);
    float lowSlice = floor(blue);
    float highSlice = min(lowSlice + 1.0, sliceCount - 1.0);
    vec4 low = texture2D(u_lutTexture, tileCoord(lowSlice, color.rg));
    vec4 high = texture2D(u_lutTexture, tileCoord(highSlice, color.rg));
    vec3 mapped = mix(low.rgb, high.rgb, blue - lowSlice);
    gl_FragColor = vec4(mix(color.rgb, mapped, u_intensity), color.a);
}
