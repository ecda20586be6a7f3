/*
 * Keeps one OpenGL ES texture per image key and shares it by reference count. add builds the
 * texture the first time a key is seen and only raises the count afterwards; del lowers the count
 * and deletes the texture when the last reference goes. Each texture is drawn into a new bitmap
 * whose edges come from the quality tables, then uploaded through the GL10 given to the
 * constructor. Once uploaded, the source bitmap or drawable is dropped, and only the size, the
 * texture name and a vertex buffer remain. Drawable entries are keyed by resource id; bitmap
 * entries are keyed by baseId shifted left 16 bits.
 */
package lib.livewallpaper_lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * スプライトなどのコンテンツイメージクラス。<br>
 * 画像の取得やOpenGLESの設定をこのクラスが担当します。<br>
 * (GL10をこのクラス経由で用いてください)
 */
public class MyContentImages{
	// 画質設定
	private static final int QUALITY_HIGH = 0;
	private static final int QUALITY_LOW = 2;
	private static final int QUALITY_NOMAL = 1;

	// 操作対象の画像データ
	private LinkedHashMap<Long,imageData> images = new LinkedHashMap<Long, imageData>();

	// 画像ごとの参照数
	private LinkedHashMap<Long,Integer> imageCounter = new LinkedHashMap<Long,Integer>();

	// リソース参照
	private Resources res = null;
	private GL10 gl = null;

	/**
	 * コンストラクタ
	 * @param res アプリケーションのResources
	 * @param gl OpenGLESクラス
	 */
	public MyContentImages(Resources res ,GL10 gl){
		this.res = res;
		this.gl = gl;
	}
	
	/**
	 * [内部コード] ビットマップから、設定された画質でOpenGLESのテクスチャを作成します。
	 * 同じbaseIdのものは同じ扱いになり、参照数が増えます。
	 * @param bitmap 登録するビットマップ
	 * @param baseId 画像のIDとなる数値
	 * @param quality 画像の画質(QUALITY_HIGH,QUALITY_NOMAL,QUALITY_LOWの3種)
	 * @param qualityLow RGB_565を使うOptionのFlag
	 * @return 画像ID
	 */
	public Long add(Bitmap bitmap ,int baseId ,int quality ,boolean qualityLow){
		Long retId;
		// For example, baseId 3 gives key 196608. A later call with the same baseId only raises
		// the count and reuses the first texture, even if a different bitmap is passed.
		Long _id = (long) baseId << 16;
		if (!images.containsKey(_id)){
			imageData tmp = new imageData();
			tmp.bitmap = bitmap;
			// The size recorded is the source bitmap's, not the texture's. It feeds the vertex
			// buffer and MyContent's width and height.
			tmp.width = tmp.bitmap.getWidth();
			tmp.height = tmp.bitmap.getHeight();
			// The entry must be in images before createTexture runs, because createTexture looks
			// it up by key.
			images.put(_id, tmp);
			imageCounter.put(_id, 1);
			retId = _id;
			// 画像のテクスチャを設定　
			createTexture(_id,quality,qualityLow);
			// Clearing this after upload releases the source. While the texture is being built, a
			// non-null bitmap is what makes createTexture take the bitmap path instead of the
			// drawable one.
			tmp.bitmap = null;
		}else{
			int counter = imageCounter.get(_id);
			imageCounter.put(_id, counter + 1);
			retId = _id;
		}
		return retId;
	}
	
	
	/**
	 * [内部コード] 画像をリソースをさかのぼって参照し、設定された画質でOpenGLESのテクスチャを作成します。
	 * 同じdrawableを指しているIDは同じ扱いになります。
	 * @param id テクスチャ登録用のリソースID(R.drawable.ファイル名と同じ形式)
	 * @param quality 画像の画質(QUALITY_HIGH,QUALITY_NOMAL,QUALITY_LOWの3種)
	 * @param qualityLow RGB_565を使うOptionのFlag
	 * @return 画像ID(drawableでなければnull)
	 */
	public Long add(int id ,int quality ,boolean qualityLow){
		Long retId;
		if (!images.containsKey((long) id)){
			// idがR.drawableのどれを指していなければNull
			if(res.getResourceTypeName(id).equals("drawable") == true){
				// リソースチェックOK
				imageData tmp = new imageData();
				tmp.drawable = res.getDrawable(id);
				tmp.width = tmp.drawable.getIntrinsicWidth();
				tmp.height = tmp.drawable.getIntrinsicHeight();
				images.put((long) id, tmp);
				imageCounter.put((long) id, 1);
				retId = (long) id;
				// 画像のテクスチャを設定　
				createTexture(id,quality,qualityLow);
				tmp.drawable = null;
			}else{
				// リソースエラー
				retId = null;
			}
		}else{
			int counter = imageCounter.get((long) id);
			imageCounter.put((long) id, counter + 1);
			retId = (long) id;
		}
		return retId;
	}
	
	/**
	 * [内部コード] 画像の参照数を減らし、最後の参照ならテクスチャを削除します。
	 * @param id 画像ID
	 */
	public void del(long id){
		Integer counter = imageCounter.get(id);
		// The id must come from add and must not already be fully released; an unknown id gives a
		// null count that fails on unboxing.
		if (counter <= 1){
			// The texture is deleted before the entry is removed, because deleteTexture reads the
			// texture name from images.
			deleteTexture(id);
			images.remove(id);
			imageCounter.remove(id);
		}else{
			imageCounter.put(id, counter - 1);
		}
	}
	
	/**
	 * [内部コード] idを指定して画像のwidth(横幅)を返します。
	 * return 指定したIDの画像の横幅値
	 */
	public int getWidth(long imageId){
		return images.get(imageId).width;
	}
	
	
	/**
	 * [内部コード] idを指定して画像のheight(高さ)を返します。
	 * return 指定したIDの画像の高さ値
	 */
	public int getHeight(long imageId){
		return images.get(imageId).height;
	}

	/**
	 * [内部コード] idを指定して画像のOpenGLTextureを返します。
	 * return 指定したIDのOpenGLTextureID値
	 */
	public int getOpenGLID(long imageId){
		return images.get(imageId).openGLID;
	}
	
	/**
	 * [内部コード] idを指定して画像のOpenGLBufferを返します。
	 * return 指定したIDの画像サイズの頂点バッファ
	 */
	public FloatBuffer getTextureBuffer(long imageId){
		return images.get(imageId).textureBaseBuffer;
	}
	
	/**
	 * [内部コード] idを指定して画像の参照数を返します。
	 * return 指定したIDの参照数
	 */
	public int getCounter(long imageId){
		return imageCounter.get(imageId);
	}
	
	/**
	 * [内部コード] idを指定して画像の参照数を減らします。
	 */
	public void decCounter(long imageId){
		Integer counter = imageCounter.get(imageId);
		// Unlike del, this never deletes the texture or the entry. A count left at zero is still
		// released by the next del, which treats one or less as the last reference.
		imageCounter.put(imageId, counter - 1);
	}
	
	/**
	 * [内部コード] 設定された画質でOpenGLESのテクスチャを作成します。
	 * @param imageId テクスチャ登録用のリソースID(R.drawable.ファイル名と同じ形式)
	 */
	public void createTexture(long imageId ,int quality ,boolean qualityLow) {
		imageData data = images.get(imageId);
		// Create Texture
		int[] textures = new int[1];
		// The single generated name is bound first, so the parameter calls and texImage2D below
		// apply to it.
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// 縮小表示
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
		// 拡大表示
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
		// U方向に振り分けた時の画像
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
		// V方向に振り分けた時の画像
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
		// bitmapからOpenGLTextureに変換
		// 指定したwidth,heightに画像を拡大して、テクスチャに設定
		int glWidth = getGLWidth(data.width,quality);
		int glHeight = getGLHeight(data.height,quality);
		// 画像を生成
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		Bitmap bitmap;
		// RGB_565 keeps no alpha channel, so transparent pixels are lost.
		if (qualityLow){
			bitmap = Bitmap.createBitmap(glWidth, glHeight, Bitmap.Config.RGB_565);
		}else{
			bitmap = Bitmap.createBitmap(glWidth, glHeight, Bitmap.Config.ARGB_8888);
		}					
		// 画像をもとに作ったbitmapを画像Canvasに設定
		Canvas c = new Canvas(bitmap);
		if (data.bitmap == null){
			// リソース画像からのコピー
			data.drawable.setBounds(0, 0, glWidth, glHeight);
			data.drawable.draw(c);
		}else{
			// BitMap画像からのサイズ変更しながらコピー
			c.drawBitmap(data.bitmap,
					new Rect(0,0,data.width,data.height),new Rect(0,0,glWidth,glHeight),
					paint);
		}
		// OpenGLESに設定
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// texImage2D has already copied the pixels to GL, so the temporary bitmap can be recycled.
		bitmap.recycle();
		data.openGLID = textures[0];
		// テクスチャバッファを生成
		ByteBuffer vb = ByteBuffer.allocateDirect(3 * 4 * 4);
		vb.order(ByteOrder.nativeOrder());
		data.textureBaseBuffer = vb.asFloatBuffer();
		// The quad uses the original width and height, not the texture edges, so the image keeps
		// its pixel size while the texture is stretched over it. Its four vertices go left-top,
		// right-top, left-bottom, right-bottom at 3 floats each, which fills the 48 bytes
		// allocated.
		float vertices[] = {
				0.0f, 0.0f, 0.0f,
				data.width, 0.0f, 0.0f,
				0.0f, data.height, 0.0f,
				data.width, data.height,0.0f
			};
		data.textureBaseBuffer.put(vertices);
		data.textureBaseBuffer.position(0);
	}
	
	/**
	 * [内部コード] OpenGLESのテクスチャを削除します。
	 * @param imageId テクスチャ登録用のリソースID(R.drawable.ファイル名と同じ形式)
	 */
	private void deleteTexture(long imageId) {
		imageData data = images.get(imageId);
		int[] textures = {data.openGLID};
		gl.glDeleteTextures(1, textures, 0);
	}
	
	/**
	 * [内部コード] quality指定された画質で横幅の画像画質に変更します。
	 * @param width 横幅
	 * @param quality クオリティ
	 * @return テクスチャの横幅
	 */
	private int getGLWidth(int width ,int quality){
		// Width and height share one rounding table.
		return getGLHeight(width,quality);
	}

	/**
	 * [内部コード] quality指定された画質で縦幅の画像画質に変更します。
	 * @param height 縦幅
	 * @param quality クオリティ
	 * @return テクスチャの縦幅
	 */
	private int getGLHeight(int height , int quality){
		// QUALITY_HIGH rounds up to a power of two from 16 to 1024. QUALITY_NOMAL does the same up
		// to 256 and halves above that. QUALITY_LOW halves everything, capped at 512 and floored
		// at 16. For example, 300 becomes 512, 256 and 256 in those three modes, and 2000 becomes
		// 1024, 1024 and 512. Unknown quality values use the QUALITY_HIGH table.
		int ret;
		switch (quality){
		case QUALITY_NOMAL:
			ret = (height <= 2) ? 16 : ((height <= 4) ? 16 : ((height <= 8) ? 16 : ((height <= 16) ? 16 : ((height <= 32) ? 32
					: ((height <= 64) ? 64 : ((height <= 128) ? 128 : ((height <= 256) ? 256 : ((height <= 512) ? 256
					: ((height <= 1024) ? 512 : 1024))))))))); 
			break;
		case QUALITY_LOW:
			ret = (height <= 2) ? 16 : ((height <= 4) ? 16 : ((height <= 8) ? 16 : ((height <= 16) ? 16 : ((height <= 32) ? 16
					: ((height <= 64) ? 32 : ((height <= 128) ? 64 : ((height <= 256) ? 128 : ((height <= 512) ? 256
					: ((height <= 1024) ? 512 : 512))))))))); 
			break;
		case QUALITY_HIGH:
		default:
			ret = (height <= 2) ? 16 : ((height <= 4) ? 16 : ((height <= 8) ? 16 : ((height <= 16) ? 16 : ((height <= 32) ? 32
					: ((height <= 64) ? 64 :	((height <= 128) ? 128 : ((height <= 256) ? 256 : ((height <= 512) ? 512
					: 1024)))))))); 
			break;
		}
		return ret;
	}

	/**
	 * [内部コード] 画像1つのデータを示すクラスです。<br>
	 * bitmapまたはdrawableからの受け入れを行い、OpenGLESテクスチャを設定に基づいて作成します。
	 */
	private class imageData{
		
		public FloatBuffer textureBaseBuffer;
		public Bitmap bitmap = null;
		public Drawable drawable = null;
		public int width = 0;
		public int height = 0;
		/**
		 * This stays null until createTexture stores the generated texture name.
		 */
		public Integer openGLID = null;
	}
}
