package lib.livewallpaper_lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * コンテンツクラス(ベース) <br>
 * シーンやスプライトに割り当てて、表示の設定をします。<br>
 * 表示やアニメはコンテンツクラスが持っています。
 */
public class MyContent{
	// 基準点
	public static final int PT_CENTER = 5;
	/**
	 * The nine base points follow a 3x3 grid read row by row from the top-left: 1 to 3 are the top
	 * row, 4 to 6 the middle row (5 is the centre) and 7 to 9 the bottom row.
	 */
	public static final int PT_LEFT_TOP = 1;
	public static final int PT_TOP = 2;
	public static final int PT_RIGHT_TOP = 3;
	public static final int PT_RIGHT = 6;
	public static final int PT_RIGHT_BOTTOM = 9;
	public static final int PT_BOTTOM = 8;
	public static final int PT_LEFT_BOTTOM = 7;
	public static final int PT_LEFT = 4;
	/**
	 * Set only by setBasePoint(float,float), which switches the base point to the pixel offsets in
	 * basePointX and basePointY.
	 */
	private static final int PT_USER = 0;
	
	// 無限ループ指定
	public static final int ROOP_INFINITY = 0;
	
	// コンテンツ座標
	private float x = 0;
	private float y = 0;
	private float scaleX = 1;
	private float scaleY = 1;
	private float degrees = 0;
	private int alpha = 255;
	
	// 描画設定
	private int width = 100;
	private int height = 100;
	
	// 基準点設定パラメータ
	private int basePoint = PT_CENTER;
	private float basePointX = 0;
	private float basePointY = 0;
	
	// リソース参照
	private Resources res = null;
	
	// 画像リストの取得
	private MyContentImages myContentImages = null;
	
	// 表示サイズの自動調整
	private boolean autoFitFlag = true;
	
	// 等速移動設定
	public static final float MOVE_TYPE_NONE = 0;	// 等速移動しない
	public static final float MOVE_TYPE_HALF = 0.5f;
	public static final float MOVE_TYPE_NOMAL = 1;
	private float moveTypeX = MOVE_TYPE_NOMAL;
	private float moveTypeY = MOVE_TYPE_NOMAL;
	
	// 表示設定
	public boolean visible = true;
	
	// 現在のステータス
	public float nowX = 0;
	public float nowY = 0;
	public float nowScaleX = 1;
	public float nowScaleY = 1;
	public float nowDegrees = 0;
	public int nowAlpha = 255;
	public Integer nowImage = null;
	public Integer nowAnim = null;
	
	// 同期ステータス（シーンまたはスプライトから変更）
	private FloatBuffer customBuffer = null;
	public int colorFilterR = 255;
	public int colorFilterG = 255;
	public int colorFilterB = 255;
	
	// 表示画像関連
	public ArrayList<Long> imageIdList = new ArrayList<Long>(0);
	public ArrayList<Long> imageTime = new ArrayList<Long>(0);
	private int imageQuality = QUALITY_HIGH;
	private boolean imageQualityLow = false;
	public long imageAllTime = 0;
	public boolean imageStartFlag = false;	// 開始されているか？
	public long imageStartTime = 0;			// 開始時間
	public boolean imageInfinity = false;	// 無限ループするか？
	
	// アニメーション表示関連
	public ArrayList<MyAnim> animList = new ArrayList<MyAnim>(0);
	public long animAllTime = 0;
	public boolean animStartFlag = false;	// 開始されているか？
	public long animStartTime = 0;			// 開始時間
	public boolean animInfinity = false;	// 無限ループするか？
	private float animStartX = 0;
	private float animStartY = 0;
	private float animStartScaleX = 1;
	private float animStartScaleY = 1;
	private float animStartDegrees = 0;
	private int animStartAlpha = 255;

	// 子供コンテンツ
	public LinkedHashMap<String,MyContent> contents = new LinkedHashMap<String,MyContent>();
	
	// 汎用パラメータ
	public long pauseTime = 0;
	private boolean easeFlag = false;
	public float lastX = 0;
	public float goalX = 0;
	public float easeX = 0;
	public int easeSpeed = 1;
	public float easePer = 1.0f;
	public int easePoint = EASEPT_LEFT;
	public static final int EASEPT_LEFT = 0;
	public static final int EASEPT_CENTER = 1;
	public static final int EASEPT_RIGHT = 2;
	// 総合表示サイズ(コンテンツ単体と子供コンテンツ合算)
	public float myPreOffsetWidth = 0;
	public float myOffsetWidth = 0;
	
	/**
	 * コンストラクタ スプライト クラス。<br>
	 * 各コンテンツとなるスプライトをユーザー自身が作ります。画像はaddImageで設定します。
	 * @param res アプリケーションのResources
	 * @param contentImages コンテンツ画像クラス
	 */
	public MyContent(Resources res , MyContentImages contentImages){
		this.res = res;
		this.myContentImages = contentImages;
	}
	
	/**
	 * シーンの子供コンテンツを作成します。
	 * @param contentId 子供コンテンツのID
	 * @return 作成した子供コンテンツ(同じIDが既にあればnull)
	 */
	public MyContent set(String contentId){
		MyContent info;
		// An existing ID is never overwritten. The caller gets null and the child already stored
		// under that ID stays in place.
		if (!contents.containsKey(contentId)){
			info = new MyContent(res,myContentImages);
			contents.put(contentId, info);
		}else{
			info = null;
		}
		return info;
	}
	
	/**
	 * 子コンテンツの情報を返します。
	 * @param contentId 子供コンテンツのID
	 * @return スプライトのコンテンツ情報
	 */
	public MyContent get(String contentId){
		MyContent info;
		if (contents.containsKey(contentId)){
			info = contents.get(contentId);
		}else{
			info = null;
		}
		return info;
	}

	/**
	 * 子コンテンツを破棄します。
	 * @param contentId 子供コンテンツのID
	 */
	public void unset(String contentId){
		if (contents.containsKey(contentId)){
			get(contentId).removeAllImage();
			// The child's images are released before the child is dropped from the map, so the
			// shared texture reference counts in MyContentImages go down.
			contents.remove(contentId);
		}
	}
	
	/**
	 * 子コンテンツをすべて破棄します。
	 */
	public void unsetAll(){
		// Every child releases its images first, then the map is cleared in a single step.
		for (Map.Entry<String,MyContent> entry : contents.entrySet()){
			MyContent info = entry.getValue();
			info.removeAllImage();
		}
		contents.clear();
	}

	/** 画像の画質設定定数:高画質 */
	public static final int QUALITY_HIGH = 0;
	/** 画像の画質設定定数:通常画質 */
	public static final int QUALITY_NOMAL = 1;
	/** 画像の画質設定定数:低画質 */
	public static final int QUALITY_LOW = 2;
	
	/**
	 * スプライトの画質を設定します。詳細設定。
	 * <ul>
	 * <li>QUALITY_HIGH:高画質(1:1サイズ)
	 * <li>QUALITY_NOMAL:通常画質(256を超える辺は半分サイズ)
	 * <li>QUALITY_LOW:低画質(縦横半分サイズ)
	 * </ul><br>
	 * 画像の画質を下げることで、同じサイズでもOpenGLESのテクスチャの量が減らせます。<br>
	 * 注意:画像の最小サイズは16*16になります。<br>
	 * 例1:横幅64 * 高さ32の画像はQUALITY_LOWを選択すると横幅32 * 高さ16の半分サイズになる。<br>
	 * 例2:横幅32 * 高さ16の画像はQUALITY_LOWを選択すると横幅16 * 高さ16になる。<br>
	 * 例3:横幅16 * 高さ8の画像はQUALITY_LOWを選択しても横幅16 * 高さ16になる。<br>
	 * ※このパラメータは画像登録後に変更しても元画像の再読み込みができないため使えません。
	 * @param quality 画質
	 */
	public void setQuality(int quality){
		imageQuality = quality;
	}

	/**
	 * スプライトの画質をRGB565に設定します。
	 * 画像の画質を下げることで、同じサイズでもOpenGLESのテクスチャの量が減らせます。<br>
	 * ※このパラメータは画像登録後に変更しても元画像の再読み込みができないため使えません。
	 * @param flag RGB565の使用/不使用
	 */
	public void setQualityLow(boolean flag){
		imageQualityLow = flag;
	}
	
	/**
	 * 基準点をスプライトの基準点を基準に座標が設定されます。
	 * ※ユーザー定義は基準点ではなくピクセルで指定します。
	 * @param pointType 基準点の定数(PT_CENTERなど)
	 */
	public void setBasePoint(int pointType){
		basePoint  = pointType;
	}

	/**
	 * 基準点をスプライトの左上を基準に座標を設定します。
	 * @param bX スプライト左上からの基準点(X座標)
	 * @param bY スプライト左上からの基準点(Y座標)
	 */
	public void setBasePoint(float bX ,float bY){
		basePoint  = PT_USER;
		basePointX = bX;
		basePointY = bY;
	}
	
	/**
	 * 表示サイズ自動調整の確認
	 * @return True/False
	 */
	public boolean getAutoFit(){
		return autoFitFlag;
	}
	
	/**
	 * 表示サイズ自動調整を設定
	 * @param fit True/False
	 */
	public void setAutoFit(boolean fit){
		autoFitFlag = fit;
	}
	
	/**
	 * 水平方向の基準移動量を取得
	 * @return タイプ
	 */
	public float getMoveTypeX(){
		return moveTypeX;
	}

	/**
	 * 垂直方向の基準移動量を取得
	 * @return タイプ
	 */
	public float getMoveTypeY(){
		return moveTypeY;
	}

	/**
	 * 等速移動タイプの設定
	 * @param type MOVE_TYPE_NONE/MOVE_TYPE_HALF/MOVE_TYPE_NOMALを指定
	 */
	public void setMoveType(float type){
		setMoveTypeX(type);
		setMoveTypeY(type);
	}

	/**
	 * 等速移動タイプ(水平方向)の設定
	 * @param type MOVE_TYPE_NONE/MOVE_TYPE_HALF/MOVE_TYPE_NOMALを指定
	 */
	public void setMoveTypeX(float type){
		moveTypeX = type;
	}

	/**
	 * 等速移動タイプ(垂直方向)の設定
	 * @param type MOVE_TYPE_NONE/MOVE_TYPE_HALF/MOVE_TYPE_NOMALを指定
	 */
	public void setMoveTypeY(float type){
		moveTypeY = type;
	}
	
	/**
	 * スプライトのパラメータアニメを追加します。
	 * @param animTime 1秒=1000ミリ秒
	 * @return 追加したアニメの配列No.
	 */
	public int addAnim(long animTime){
		return addAnim(new MyAnim(animTime));
	}

	/**
	 * スプライトのパラメータアニメを追加します。
	 * @param amin セットするコンテンツアニメクラス
	 * @return 追加したアニメの配列No.
	 */
	public int addAnim(MyAnim amin){
		animList.add(amin);
		// The total is rebuilt from every entry, not just the new one, so it always equals the sum
		// of all segment durations.
		animAllTime = 0;
		for (int i = 0;i < animList.size();i++){
			animAllTime += animList.get(i).getAnimTime();
		}
		return animList.size() - 1;
	}
	
	public MyAnim getAnim(int no){
		return animList.get(no);
	}
	
	/**
	 * スプライトのアニメをすべて削除します。
	 */
	public void removeAnim(){
		animList.clear();
		animStartFlag = false;
		animAllTime = 0;
	}
	
	/**
	 * スプライトのアニメを開始します。
	 */
	public void startAnim(){
		startAnim(false);
	}
	
	/**
	 * スプライトのアニメを開始します。
	 * @param infinity True:無限ループ / False:1回再生
	 */
	public void startAnim(boolean infinity){
		startAnim(infinity,SystemClock.uptimeMillis());
	}

	//// ↑☆メソッドの公開分岐☆↓ ////
	/**
	 * スプライトのアニメを開始します。
	 * @param infinity True:無限ループ / False:1回再生
	 * @param time スプライトのアニメを開始するTime
	 */
	public void startAnim(boolean infinity ,long time){
		// The displayed state becomes the new base, so a restarted animation continues from where
		// the sprite is shown now instead of jumping back.
		x = nowX;
		y = nowY;
		scaleX = nowScaleX;
		scaleY = nowScaleY;
		degrees = nowDegrees;
		alpha = nowAlpha;
		restartAnim(infinity ,time);
	}

	/**
	 * (内部コード) スプライトのアニメを再開始します。(同期処理専用)
	 * @param infinity True:無限ループ / False:1回再生
	 * @param time スプライトのアニメを開始するTime
	 */
	private void restartAnim(boolean infinity ,long time){
		// nowAnim stays null when the list is empty, and animExcute does nothing while it is null.
		if (animList.size() > 0){
			nowAnim = 0;
		}else{
			nowAnim = null;
		}
		animStartFlag = true;
		animInfinity = infinity;
		animStartTime = time;
		// These start values are the base for the first segment. animExcute replaces them with
		// each finished segment's end state.
		animStartX = x;
		animStartY = y;
		animStartScaleX = scaleX;
		animStartScaleY = scaleY;
		animStartDegrees = degrees;
		animStartAlpha = alpha;
	}

	/**
	 * スプライトのアニメを停止します。
	 * <br>現在の状態を維持します。
	 */
	public void stopAnim(){
		animStartFlag = false;
	}
	

	/**
	 * スプライトの画像を追加します。同じIDのものはまとめます。<br>
	 * 表示時間は1000ミリ秒(1秒)になります
	 * @param id R.drawable.ファイル名の画像ID
	 */
	public void addImage(int id){
		addImage(id,1000);
	}
	
	/**
	 * スプライトの画像を追加します。同じIDのものはまとめます。
	 * @param id R.drawable.ファイル名の画像ID
	 * @param time 1秒=1000ミリ秒
	 */
	public void addImage(int id ,long time){
		// A zero or negative duration falls back to 1000 ms.
		if (time <= 0) time = 1000;
		Long retId = myContentImages.add(id,imageQuality,imageQualityLow);
		// add returns null when the resource ID is not a drawable. In that case nothing is added
		// and the lists keep the same length.
		if (retId != null){
			imageIdList.add(retId);
			imageTime.add(time);
			// Only the first image sets the sprite's width and height. Images added later do not
			// change the size.
			if (imageIdList.size() == 1){
				nowImage = 0;
				width = myContentImages.getWidth(retId);
				height = myContentImages.getHeight(retId);
			}
			// imageIdList and imageTime always grow and shrink together, index for index.
			imageAllTime = 0;
			for (int i = 0;i < imageIdList.size();i++){
				imageAllTime += imageTime.get(i);
			}
		}
	}
	
	/**
	 * スプライトの画像をビットマップから追加します。同じIDのものはまとめます。
	 * 表示時間は1000ミリ秒(1秒)になります
	 * @param bitmap 追加するビットマップ
	 * @param baseId 画像のIDとなる数値(同じbitmapを指しているidは同一の扱いになります)
	 */
	public void addImage(Bitmap bitmap ,int baseId){
		addImage(bitmap,baseId,1000);
	}
	
	/**
	 * スプライトの画像をビットマップから追加します。同じIDのものはまとめます。
	 * @param bitmap 追加するビットマップ
	 * @param baseId 画像のIDとなる数値(同じbitmapを指しているidは同一の扱いになります)
	 * @param time 1秒=1000ミリ秒
	 */
	public void addImage(Bitmap bitmap ,int baseId ,long time){
		// A zero or negative duration falls back to 1000 ms.
		if (time <= 0) time = 1000;
		Long retId = myContentImages.add(bitmap,baseId,imageQuality,imageQualityLow);
		if (retId != null){
			imageIdList.add(retId);
			imageTime.add(time);
			// Only the first image sets the sprite's width and height.
			if (imageIdList.size() == 1){
				nowImage = 0;
				width = myContentImages.getWidth(retId);
				height = myContentImages.getHeight(retId);
			}
			imageAllTime = 0;
			for (int i = 0;i < imageIdList.size();i++){
				imageAllTime += imageTime.get(i);
			}
		}
	}
	
	/**
	 * 指定したNoの画像を画像配列から削除します。
	 * @param imgNo 画像の配列No
	 */
	public void removeImage(int imgNo){
		// An index at or beyond the end of the list is ignored.
		if (imageIdList.size() > imgNo){
			// すべて共通：テクスチャ管理クラスの画像参照カウントを取消
			myContentImages.del(imageIdList.get(imgNo));
			imageIdList.remove(imgNo);
			imageTime.remove(imgNo);
			if(imageIdList.size() > 0){
				// When an earlier entry is removed, the current index moves down by one so it
				// keeps pointing at the same image; removing the shown last entry shows the new last.
				if ((nowImage != null)&&((nowImage > imgNo)||(nowImage >= imageIdList.size()))){
					nowImage--;
				}
				imageAllTime = 0;
				for (int i = 0;i < imageIdList.size();i++){
					imageAllTime += imageTime.get(i);
				}
			}else{
				// なければクリア
				nowImage = null;
				imageAllTime = 0;
			}
		}
	}
	
	/**
	 * すべての画像を画像配列から削除します。
	 */
	public void removeAllImage(){
		while(imageIdList.size() > 0) removeImage(0);
	}
	
	/**
	 * スプライトへの画像セットを開始します。
	 */
	public void startImage(){
		startImage(false);
	}
	
	/**
	 * スプライトへの画像セットを開始します。
	 * @param infinity True:無限ループ / False:1回再生
	 */
	public void startImage(boolean infinity){
		startImage(infinity,SystemClock.uptimeMillis());
	}

	//// ↑☆メソッドの公開分岐☆↓ ////
	
	/**
	 * (内部コード) スプライトオブジェクトへの画像セットを開始します。(アニメのTime差分吸収)
	 * @param infinity True:無限ループ / False:1回再生
	 * @param time スプライトの表示を開始するTime
	 */
	public void startImage(boolean infinity,long time){
		if (imageIdList.size() > 0){
			nowImage = 0;
		}else{
			nowImage = null;
		}
		imageStartFlag = true;
		imageInfinity = infinity;
		imageStartTime = time;
	}

	/**
	 * スプライトの画像表示を停止します（画像配列は削除されません）
	 */
	public void stopImage(){
		imageStartFlag = false;
	}
	
	/**
	 * スプライトの画像表示を一時停止します（画像配列は削除されません。また現在の表示script配列のまま止まります）
	 */
	public void pauseImage(){
		if (imageStartFlag){
			// pauseTime holds the time already played. Example: started at 1000 and paused at 3500
			// gives 2500. A later restartImage at 9000 then sets the start time to 6500, so
			// playback resumes 2500 ms in.
			pauseTime = SystemClock.uptimeMillis() - imageStartTime;
			imageStartFlag = false;
		}
	}

	/**
	 * スプライトの画像表示を再開します（画像配列は削除されませんし、現在の表示script配列から再開します）
	 */
	public void restartImage(){
		restartImage(false);
	}
	
	/**
	 * スプライトの画像表示を再開します（画像配列は削除されませんし、現在の表示script配列から再開します）
	 * @param　infinity コンテンツが停止中に無限ループか1回再生かを切り替えられます。
	 */
	public void restartImage(boolean infinity){
		restartImage(infinity,SystemClock.uptimeMillis());
	}

	//// ↑☆メソッドの公開分岐☆↓ ////
	
	/**
	 * (内部コード) スプライトの画像表示を再開します（画像配列は削除されませんし、現在の表示script配列から再開します）
	 * @param　infinity コンテンツが停止中に無限ループか1回再生かを切り替えられます。
	 * @param time スプライトの表示を開始するTime
	 */
	public void restartImage(boolean infinity,long time){
		if (imageIdList.size() > 0){
			nowImage = 0;
		}else{
			nowImage = null;
		}
		imageStartFlag = true;
		imageInfinity = infinity;
		// Moving the start time back by the paused amount makes the elapsed time continue from the
		// pause point. imageExcute then works out the image for that time.
		imageStartTime = time - pauseTime;
	}
	
	/**
	 * OpenGLES座標を変更します。Square型のテクスチャデータを変えられます。<br>
	 * ※何か所も同じ画像を使う場合は一つだけOpenGLESで表示してあとはMyContentImageのテクスチャIDを使います。<br>
	 * @param lt  左上のPointF 
	 * @param rt  右上のPointF 
	 * @param lb  左下のPointF 
	 * @param rb 右下のPointF 
	 */
	public void setCustomBuffer(PointF lt,PointF rt,PointF lb,PointF rb){
		setCustomBuffer(lt.x, lt.y, rt.x, rt.y, lb.x, lb.y ,rb.x, rb.y);
	}
	
	/**
	 * OpenGLES座標を変更します。Square型のテクスチャデータを変えられます。
	 * @param x_lt 左上のX座標
	 * @param y_lt 左上のY座標
	 * @param x_rt 右上のX座標
	 * @param y_rt 右上のY座標
	 * @param x_lb 左下のX座標
	 * @param y_lb 左下のY座標
	 * @param x_rb 右下のX座標
	 * @param y_rb 右下のY座標
	 */
	public void setCustomBuffer(float x_lt, float y_lt, float x_rt, float y_rt, float x_lb, float y_lb ,float x_rb, float y_rb){
		if (customBuffer == null){
			// 4 vertices x 3 floats x 4 bytes = 48 bytes. The buffer is direct and in native byte
			// order so OpenGL ES can read it. It is allocated once and reused on later calls.
			ByteBuffer vb = ByteBuffer.allocateDirect(3 * 4 * 4);
			vb.order(ByteOrder.nativeOrder());
			customBuffer = vb.asFloatBuffer();
		}
		customBuffer.clear();
		// The vertex order is left-top, right-top, left-bottom, right-bottom, the same order as
		// the default textureBaseBuffer built in MyContentImages.
		float vertices[] = {
				x_lt, y_lt, 0.0f,
				x_rt, y_rt, 0.0f,
				x_lb, y_lb, 0.0f,
				x_rb, y_rb, 0.0f
			};
		customBuffer.put(vertices);
		// The position is rewound so whoever reads the buffer starts at the first vertex.
		customBuffer.position(0);
	}
	
	/**
	 * 変更したOpenGLES座標のバッファを返します。
	 * @return 座標バッファ(未設定時はnull)
	 */
	public FloatBuffer getCustomBuffer(){
		return customBuffer;
	}
	
	/**
	 *   OpenGLES座標を変更を解除します。Square型のテクスチャデータのデフォルトに戻ります。
	 */
	public void removeCustomBuffer(){
		customBuffer = null;
	}
	
	/**
	 * スプライトのシーンの色合いを一時的に変更します。
	 * @param color 色(Color.XxxShade[][]と同じ形式)
	 */
	public void setColorFilter(int color){
		// Only the RGB channels are kept. The alpha of the colour is ignored.
		colorFilterR = Color.red(color);
		colorFilterG = Color.green(color);
		colorFilterB = Color.blue(color);
	}
	
	/**
	 * スプライトのシーンの色合いを一時的な変更をもとに戻します。
	 */
	public void removeColorFilter(){
		colorFilterR = 255;
		colorFilterG = 255;
		colorFilterB = 255;
	}
	
	/**
	 * (内部コード) スプライトのベースのX座標を返します。
	 * @return スプライトのベースのX座標
	 */
	public float getBasePointX(){
		// Example with width 100: left-side points give 0, right-side points give 100, and centre,
		// top and bottom give 50. PT_USER returns the stored pixel offset as it is.
		float _basePointX;
		switch(basePoint){
		case PT_LEFT:
		case PT_LEFT_TOP:
		case PT_LEFT_BOTTOM:
			_basePointX = 0;
			break;
		case PT_RIGHT:
		case PT_RIGHT_TOP:
		case PT_RIGHT_BOTTOM:
			_basePointX = width;
			break;
		case PT_USER:
			_basePointX = basePointX;
			break;
		case PT_CENTER:
			_basePointX = width / 2f;
			break;
		case PT_TOP:
		case PT_BOTTOM:
		default:
			_basePointX = width / 2f;
		}
		return _basePointX;
	}
	
	/**
	 * (内部コード) スプライトのベースのY座標を返します。
	 * @return スプライトのベースのY座標
	 */
	public float getBasePointY(){
		// Example with height 100: top-side points give 0, bottom-side points give 100, and
		// centre, left and right give 50.
		float _basePointY;
		switch(basePoint){
		case PT_TOP:
		case PT_LEFT_TOP:
		case PT_RIGHT_TOP:
			_basePointY = 0;
			break;
		case PT_BOTTOM:
		case PT_LEFT_BOTTOM:
		case PT_RIGHT_BOTTOM:
			_basePointY = height;
			break;
		case PT_USER:
			_basePointY = basePointY;
			break;
		case PT_CENTER:
			_basePointY = height / 2f;
			break;
		case PT_LEFT:
		case PT_RIGHT:
		default:
			_basePointY = height / 2f;
		}
		return _basePointY;
	}
	
	/**
	 * スプライトの横幅を返します。
	 * @return 横幅(ピクセル単位)
	 */
	public int getWidth(){
		return width;
	}

	/**
	 * スプライトの縦幅を返します。
	 * @return 縦幅(ピクセル単位)
	 */
	public int getHeight(){
		return height;
	}
	
	/**
	 * スプライトのサイズを変更します。
	 * @param w 横幅(ピクセル単位)
	 */
	public void setWidth(int w){
		width = w;
	}
	
	/**
	 * スプライトのサイズを変更します。
	 * @param h 縦幅(ピクセル単位)
	 */
	public void setHeight(int h){
		height = h;
	}
	
	/**
	 * (内部コード）スプライトのアニメを動作します。
	 * @param nowTime システム時間
	 */
	public void animExcute(long nowTime){
		// アニメが 開始されていれば
		if((animStartFlag)&&(nowAnim != null)){
			// すべてのアニメオフセット計算（総再生時間を下回らなければアニメ実行）
			long exeTime = nowTime - animStartTime;
			// The elapsed time is raised to at least 1 ms, so a start time in the future or equal
			// to now still resolves to the first segment.
			if (exeTime < 1) exeTime = 1; // 経過時間は最低1ミリ秒とする
			// Past the total duration, the elapsed time wraps around the total. Example: total 800
			// and elapsed 1000 gives 200.
			if (exeTime > animAllTime){
				// 総再生時間を上回っておれば
				exeTime = exeTime % animAllTime;
				if (!animInfinity){
					// 繰り返さない場合は最終配列のEndStyle(X,Y座標やAlpha値は最終状態のまま止まる)
					int tmpIndex = animList.size() - 1;
					long tmpTime = animList.get(tmpIndex).getAnimTime();
					nowX = animList.get(tmpIndex).getX(nowX, tmpTime);
					nowY = animList.get(tmpIndex).getY(nowY, tmpTime);
					nowScaleX = animList.get(tmpIndex).getScaleX(nowScaleX, tmpTime);
					nowScaleY = animList.get(tmpIndex).getScaleY(nowScaleY, tmpTime);
					nowDegrees = animList.get(tmpIndex).getDegrees(nowDegrees, tmpTime);
					nowAlpha = animList.get(tmpIndex).getAlpha(nowAlpha, tmpTime);
					nowAnim = tmpIndex;
					animStartFlag = false;
				}else{
					// 繰り返す場合は再スタート
					restartAnim(animInfinity,nowTime);
				}
			}
			// This is false when one-shot playback has just ended, so the segment lookup is
			// skipped.
			if(animStartFlag){ // 上記でStartFalgがfalseになった場合は何もせずリターン
				for (int i = 0; i < animList.size();i++){
					// アニメ時間オフセット計算
					if (exeTime - animList.get(i).getAnimTime() <= 0){
						// On a segment change, the previous segment's end state becomes the start
						// state of the new one, so the values carry on without a jump.
						if (nowAnim != i){
							// まずアニメ番号の値をチェンジして、前のアニメの最終ステータスを記憶
							long tmpTime = animList.get(nowAnim).getAnimTime();
							animStartX = animList.get(nowAnim).getX(nowX, tmpTime);
							animStartY = animList.get(nowAnim).getY(nowY, tmpTime);
							animStartScaleX = animList.get(nowAnim).getScaleX(nowScaleX, tmpTime);
							animStartScaleY = animList.get(nowAnim).getScaleY(nowScaleY, tmpTime);
							animStartDegrees = animList.get(nowAnim).getDegrees(nowDegrees, tmpTime);
							animStartAlpha = animList.get(nowAnim).getAlpha(nowAlpha, tmpTime);
							nowAnim = i;
						}
						nowX = animList.get(i).getX(animStartX, exeTime);
						nowY = animList.get(i).getY(animStartY, exeTime);
						nowScaleX = animList.get(i).getScaleX(animStartScaleX, exeTime);
						nowScaleY = animList.get(i).getScaleY(animStartScaleY, exeTime);
						nowDegrees = animList.get(i).getDegrees(animStartDegrees, exeTime);
						nowAlpha = animList.get(i).getAlpha(animStartAlpha, exeTime);
						break;
					}
					exeTime = exeTime - animList.get(i).getAnimTime();
				}
			}
		}
	}
	
	/**
	 * (内部コード）スプライトの画像表示を動作させます。
	 * @param nowTime システム時間
	 */
	public void imageExcute(long nowTime){
		// 画像表示が開始されていれば
		if (imageStartFlag && (nowImage != null)){
			long exeTime = nowTime - imageStartTime;
			if (exeTime < 1) exeTime = 1; // 経過時間は最低1ミリ秒とする
			if (exeTime > imageAllTime){
				// 全画像表示時間も超えていたら
				exeTime = exeTime % imageAllTime;
				if (!imageInfinity){
					// 繰り返さない場合
					int tmpIndex = imageIdList.size() - 1; //最後の画像をセット
					nowImage = tmpIndex;
					imageStartFlag = false;
				}else{
					// 繰り返す場合は新たにPlay状態に入って再開始
					startImage(imageInfinity ,nowTime);
				}
			}
			if (imageStartFlag){
				// 現在の表示タイミングを計算
				for (int i = 0;i < imageIdList.size();i++){
					// 画像時間オフセット計算
					if (exeTime - imageTime.get(i) <= 0){
						nowImage = i;
						break;
					}
					exeTime = exeTime - imageTime.get(i);
				}
			}
		}
	}
	
	/**
	 * 追加設定されたイージング機能の有効フラグを参照します
	 * @return　True:有効 False:無効
	 */
	public boolean getEaseFlag(){
		return easeFlag;
	}
	
	/**
	 * スプライトにイージング機能を追加します。(左寄せ量:デフォルト1.0)
	 * @param sp 動く速さ(1未満は1になります)
	 */
	public void easeMove(int sp){
		easeMove(sp,1);
	}
	
	/**
	 * スプライトにイージング機能を追加します。
	 * @param sp 動く速さ(1未満は1になります)
	 * @param per 左寄せ量
	 * 
	 */
	public void easeMove(int sp , float per){
		easeMove(sp,per,EASEPT_LEFT);
	}
	
	/**
	 * スプライトにイージング機能を追加します。
	 * @param sp 動く速さ(1未満は1になります)
	 * @param per 左寄せ量
	 * @param ep 基準位置(EASEPT_LEFT/EASEPT_CENTER/EASEPT_RIGHT、範囲外はEASEPT_LEFT)
	 * 
	 */
	public void easeMove(int sp , float per, int ep){
		easeFlag = true;
		easePer = per;
		// A speed below 1 is raised to 1. An out-of-range base position falls back to EASEPT_LEFT.
		easeSpeed = sp < 1 ? 1 : sp;
		easePoint = (ep > EASEPT_RIGHT) || (ep < EASEPT_LEFT) ? EASEPT_LEFT : ep;
	}
}
