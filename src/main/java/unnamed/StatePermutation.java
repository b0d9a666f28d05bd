/*
 * Rewrites many fields of one shared CipherState in place. The constructor stores the state, and
 * each apply call runs a fixed sequence of AND, OR, XOR and complement steps that reads those
 * fields and writes results back into them. The work goes in blocks. A few words (A, x, bs, ac, Y,
 * G, d, K, bb, M, L, S, f, bl, a and others) are rebuilt by XOR-ing a combined term into their old
 * value. Each rebuilt word then fans out into derived terms held in scratch fields, which are
 * later folded into the next rebuilt word. Fields read before their first write here start from
 * whatever an earlier call or other code left in them, so consecutive apply calls on one state
 * chain into each other.
 */
package unnamed;

// One round of bitwise mixing applied in place to the words of the shared cipher state.
final class StatePermutation implements BlockFunction {
    /**
     * Set once in the constructor and never replaced, so every apply call on this object reads and
     * rewrites the same CipherState, and any other code holding that instance sees each change as
     * it is made.
     */
    private final CipherState state;

    /**
     * No null check; a null state only fails with a NullPointerException on the first apply.
     */
    StatePermutation(CipherState cipherState) {
        // Keeps the caller's reference rather than a copy, so the state the caller built is the
        // one apply mutates in place.
        this.state = cipherState;
    }

    /**
     * Mixes the shared state in place, one long straight-line sequence with no branches or loops.
     * Only &, |, ^ and ~ are used, with no shifts or arithmetic, so each of the 32 bit positions
     * is computed independently and nothing can overflow. For example, changing only bit 3 of an
     * input field can change only bit 3 of any field. Most fields also serve as scratch: a name is
     * overwritten, reread and overwritten again, so at each line it means the value from its most
     * recent write. Steps cannot be moved without tracing every read back to the write it depends
     * on. Two apply calls on one state must not run at the same time, since each step reads
     * fields that earlier steps wrote. Throughout, v ^ 0xFFFFFFFF is the same as ~v, so a & (b ^
     * 0xFFFFFFFF) is "a with b's bits cleared".
     */
    @Override
    public final void apply(byte[] input, byte[] output) {
        // cg and W are read in their incoming form here, and W keeps that value until the A ^ e
        // step below replaces it. E becomes E ^ W ^ cg from the three incoming words. Per bit,
        // W=1, cg=0, E=1 gives cg=1 and then E=0.
        this.state.cg = this.state.W ^ this.state.cg;
        this.state.E = this.state.cg ^ this.state.E;
        // cg and ap both take E & U, and aX and bB both take E & ~U. Each twin is changed
        // differently much later (ap gains R, cg gains cl, aX gains at, bB gains M), so one pair
        // member cannot stand in for the other.
        this.state.cg = this.state.E & this.state.U;
        this.state.ap = this.state.E & this.state.U;
        this.state.aX = this.state.E & (this.state.U ^ 0xFFFFFFFF);
        this.state.bB = this.state.E & (this.state.U ^ 0xFFFFFFFF);
        // bh is formed from aS and bl while both still hold their incoming values. bl is rebuilt
        // only near the end (bl ^= aD) and aS only after d is known, so this line has to stay
        // above both of those.
        this.state.bh = this.state.aS & this.state.bl;
        // These lines build the new A as A ^ W ^ (al | (bm ^ ((aY ^ (bh & bE)) & ~j))). W, al, bm
        // and aY must still be incoming here, because bm and aY are reused as scratch just below
        // and al is rewritten much later.
        this.state.ba = this.state.bh & this.state.bE;
        this.state.ba = this.state.aY ^ this.state.ba;
        this.state.ba &= ~this.state.j;
        this.state.ba = this.state.bm ^ this.state.ba;
        this.state.ba = this.state.al | this.state.ba;
        this.state.ba = this.state.W ^ this.state.ba;
        this.state.A = this.state.ba ^ this.state.A;
        this.state.ba = this.state.A & this.state.e;
        this.state.W = this.state.A ^ this.state.e;
        this.state.bm = this.state.I | this.state.W;
        this.state.aY = this.state.e | this.state.A;
        this.state.bv = this.state.A & (this.state.e ^ 0xFFFFFFFF);
        // e | (A & ~e) reduces to e | A, the same value aY holds. For example, e=1100 and A=1010
        // give A & ~e = 0010 and bN = 1110, which equals e | A.
        this.state.bN = this.state.e | this.state.bv;
        this.state.aC = this.state.e & (this.state.A ^ 0xFFFFFFFF);
        this.state.cf = this.state.I | this.state.aC;
        // e & ~(e & ~A) reduces to e & A, the same value as ba, so bw becomes I | (e & A). For
        // example, e=1100 and A=1010 give e & ~A = 0100 and ag = 1000.
        this.state.ag = this.state.e & (this.state.aC ^ 0xFFFFFFFF);
        this.state.bw = this.state.I | this.state.ag;
        // The incoming bh term passes down an XOR chain (bQ, then bS, then bc), so the same bh
        // value reaches all three. bc then feeds the rebuild of O a few lines below.
        this.state.bQ = this.state.bh ^ this.state.bQ;
        this.state.bS = this.state.bQ ^ this.state.bS;
        this.state.bc = this.state.bS ^ this.state.bc;
        // aL is read here, before it is itself updated from aC much later. The masked bh is mixed
        // with l, and l = cb ^ (bE & ~bh) is then folded into aT, am and m in turn, so m carries
        // it to the terms built after K.
        this.state.bh &= this.state.aL ^ 0xFFFFFFFF;
        this.state.bh = this.state.l ^ this.state.bh;
        this.state.l = this.state.bE & (this.state.bh ^ 0xFFFFFFFF);
        this.state.l = this.state.cb ^ this.state.l;
        this.state.aT = this.state.l ^ this.state.aT;
        this.state.am = this.state.aT ^ this.state.am;
        this.state.m = this.state.am ^ this.state.m;
        // O is rebuilt as O ^ bc ^ (al | (bh ^ bV)) from the incoming bV. Right after, bV, bc, bh
        // and am are all overwritten with bF & O or bF & ~O, so their incoming values are gone
        // from here on.
        this.state.bV = this.state.bh ^ this.state.bV;
        this.state.bV = this.state.al | this.state.bV;
        this.state.bV = this.state.bc ^ this.state.bV;
        this.state.O = this.state.bV ^ this.state.O;
        // bV and bc both take bF & O, and bh and am both take bF & ~O. After G is rebuilt, each of
        // the four copies is combined with a different term (B, cl, bf, cl ^ bT).
        this.state.bV = this.state.bF & this.state.O;
        this.state.bc = this.state.bF & this.state.O;
        this.state.bh = this.state.bF & (this.state.O ^ 0xFFFFFFFF);
        this.state.am = this.state.bF & (this.state.O ^ 0xFFFFFFFF);
        // B absorbs av ^ bX. g is replaced by (g | S) ^ S, which equals g & ~S: g=1100 and S=1010
        // give g | S = 1110 and g = 0100. That g is then folded through aK and bW, masked by the
        // incoming K, and finally XOR-ed into x.
        this.state.bX = this.state.av ^ this.state.bX;
        this.state.B = this.state.bX ^ this.state.B;
        this.state.g |= this.state.S;
        this.state.g = this.state.S ^ this.state.g;
        this.state.aK = this.state.g ^ this.state.aK;
        this.state.bW = this.state.aK ^ this.state.bW;
        this.state.bW &= this.state.K ^ 0xFFFFFFFF;
        this.state.bW = this.state.B ^ this.state.bW;
        this.state.x = this.state.bW ^ this.state.x;
        // From here down to the rebuild of Y, the new x fans out into masked terms with aj, aZ,
        // bf, F, au and bk, many of them also gated by h or ~h. p is OR-ed in and N, still
        // incoming, enters through OR and AND-NOT.
        this.state.bW = this.state.x & this.state.bk;
        this.state.bW = this.state.F ^ this.state.bW;
        // aj ^ (x & aj) equals aj & ~x. For example, aj=1100 and x=1010 give x & aj = 1000 and B =
        // 0100. The same x & aj is recomputed for aT further down instead of being kept in a
        // field.
        this.state.B = this.state.x & this.state.aj;
        this.state.B = this.state.aj ^ this.state.B;
        this.state.B &= this.state.h ^ 0xFFFFFFFF;
        this.state.B = this.state.aZ ^ this.state.B;
        this.state.B = this.state.p | this.state.B;
        // aK = ci ^ (x & aZ) reads the incoming ci, as does av a few lines on. ci is updated from
        // x only later, so both reads must come before ci ^= x.
        this.state.aK = this.state.x & this.state.aZ;
        this.state.aK = this.state.ci ^ this.state.aK;
        // bf ^ (x & bf) equals bf & ~x. XOR-ing h gives the term added into B, which by then
        // already holds the p-gated part.
        this.state.bX = this.state.x & this.state.bf;
        this.state.bX = this.state.bf ^ this.state.bX;
        this.state.bX ^= this.state.h;
        this.state.B = this.state.bX ^ this.state.B;
        // x & ~aZ is computed three times in this stretch (bX here and ar twice further on), and
        // each copy is combined with different terms, so none of those fields can replace another.
        this.state.bX = this.state.x & (this.state.aZ ^ 0xFFFFFFFF);
        this.state.bX = this.state.au ^ this.state.bX;
        this.state.bX ^= this.state.h;
        this.state.bJ = this.state.bX ^ this.state.bJ;
        this.state.bX = this.state.x & (this.state.F ^ 0xFFFFFFFF);
        this.state.bX = this.state.aZ ^ this.state.bX;
        this.state.av = this.state.x & (this.state.aj ^ 0xFFFFFFFF);
        this.state.av = this.state.ci ^ this.state.av;
        // aT serves as scratch several times before bs is rebuilt. The value from this line ends
        // up in bH, which is then OR-ed with the incoming N, so at that point every bit set in N
        // is set in bH.
        this.state.aT = this.state.x & (this.state.au ^ 0xFFFFFFFF);
        this.state.aT = this.state.C ^ this.state.aT;
        this.state.aT = this.state.h & this.state.aT;
        this.state.aT = this.state.bk ^ this.state.aT;
        this.state.bH = this.state.aT ^ this.state.bH;
        this.state.bH |= this.state.N;
        this.state.aT = this.state.x & this.state.aj;
        this.state.aT = this.state.au ^ this.state.aT;
        this.state.aT &= this.state.h ^ 0xFFFFFFFF;
        this.state.aT = this.state.aK ^ this.state.aT;
        // aD takes aT, is masked by ~N, and is XOR-ed with bJ, which picked up the h-gated x term
        // above. The result is folded into bs, the word the next block of terms is built from.
        this.state.aD = this.state.aT ^ this.state.aD;
        this.state.aD &= this.state.N ^ 0xFFFFFFFF;
        this.state.aD = this.state.bJ ^ this.state.aD;
        this.state.bs = this.state.aD ^ this.state.bs;
        // With bs rebuilt, terms over bs, be and ae are built and then held until K is known. aT
        // and aK both start as ae & (be & ~bs). They diverge when aK takes l and aT takes aW.
        this.state.aD = this.state.ae & (this.state.bs ^ 0xFFFFFFFF);
        this.state.bJ = this.state.be & (this.state.bs ^ 0xFFFFFFFF);
        this.state.aT = this.state.ae & this.state.bJ;
        this.state.aK = this.state.ae & this.state.bJ;
        this.state.au = this.state.s & (this.state.bs ^ 0xFFFFFFFF);
        this.state.bk = this.state.bs & (this.state.be ^ 0xFFFFFFFF);
        this.state.bq = this.state.bk ^ this.state.bq;
        this.state.bk = this.state.ae & this.state.bk;
        this.state.bk = this.state.be ^ this.state.bk;
        this.state.C = this.state.bs & this.state.u;
        // l and cb are reused as scratch. l holds bs ^ be until it is replaced by bs & s further
        // down, so each use of bs ^ be (cb, bS, aK, bQ, bo, bJ, aw) has to stay between those two
        // writes.
        this.state.l = this.state.bs ^ this.state.be;
        this.state.cb = this.state.l ^ this.state.ae;
        this.state.bS = this.state.ae & this.state.l;
        this.state.bS = this.state.bs ^ this.state.bS;
        this.state.aK = this.state.l ^ this.state.aK;
        this.state.bQ = this.state.ae & this.state.l;
        this.state.bQ = this.state.l ^ this.state.bQ;
        this.state.bo = this.state.ae & (this.state.l ^ 0xFFFFFFFF);
        this.state.bn = this.state.ae & this.state.bs;
        this.state.bn = this.state.bJ ^ this.state.bn;
        this.state.bJ = this.state.ae & this.state.bs;
        this.state.bJ = this.state.l ^ this.state.bJ;
        // aW = be | bs, so aW & ~be leaves bs & ~be, and aw ends as (bs ^ be) ^ (ae & ~(bs &
        // ~be)).
        this.state.aW = this.state.be | this.state.bs;
        this.state.bo = this.state.aW ^ this.state.bo;
        this.state.aT = this.state.aW ^ this.state.aT;
        this.state.aw = this.state.aW & (this.state.be ^ 0xFFFFFFFF);
        this.state.aw = this.state.ae & (this.state.aw ^ 0xFFFFFFFF);
        this.state.aw = this.state.l ^ this.state.aw;
        this.state.l = this.state.bs & this.state.s;
        this.state.aQ = this.state.ae & this.state.bs;
        // ao = bs & be. Then ao ^ (ae & ~ao) equals ao | ae, and be & ~ao equals be & ~bs. With
        // bs=1100, be=1010 and ae=0110: ao = 1000, aJ = 1110 and by = 0010.
        this.state.ao = this.state.bs & this.state.be;
        this.state.aJ = this.state.ae & (this.state.ao ^ 0xFFFFFFFF);
        this.state.aJ = this.state.ao ^ this.state.aJ;
        this.state.by = this.state.be & (this.state.ao ^ 0xFFFFFFFF);
        this.state.aD = this.state.by ^ this.state.aD;
        // aR and z both start as ae & ao. z gains bs right away, while aR gains K only after K is
        // rebuilt.
        this.state.aR = this.state.ae & this.state.ao;
        this.state.z = this.state.ae & this.state.ao;
        this.state.z = this.state.bs ^ this.state.z;
        this.state.ay = this.state.x & (this.state.bf ^ 0xFFFFFFFF);
        this.state.ay = this.state.aZ ^ this.state.ay;
        // ci ^= x is the first write to ci in this call, after its incoming value was already used
        // for aK and av. Its ci | h and ci & ~h forms feed ar, bW and the rebuilt ci, which, gated
        // by p and N, combine into the new ac.
        this.state.ci ^= this.state.x;
        this.state.ar = this.state.ci | this.state.h;
        this.state.ar = this.state.bW ^ this.state.ar;
        this.state.bW = this.state.ci | this.state.h;
        this.state.bW = this.state.ay ^ this.state.bW;
        this.state.bW = this.state.p | this.state.bW;
        this.state.ci &= this.state.h ^ 0xFFFFFFFF;
        this.state.ci = this.state.av ^ this.state.ci;
        this.state.ci = this.state.p | this.state.ci;
        this.state.ci = this.state.ar ^ this.state.ci;
        this.state.ar = this.state.x & (this.state.aZ ^ 0xFFFFFFFF);
        this.state.ar = this.state.bf ^ this.state.ar;
        this.state.ar &= this.state.h ^ 0xFFFFFFFF;
        this.state.ar = this.state.bX ^ this.state.ar;
        this.state.bW = this.state.ar ^ this.state.bW;
        this.state.bW &= this.state.N ^ 0xFFFFFFFF;
        this.state.bW = this.state.ci ^ this.state.bW;
        this.state.ac = this.state.bW ^ this.state.ac;
        // bW and ci are reused at once for ac | E and ac & ~U. Both are held untouched until far
        // below: bW until cg is XOR-ed in, and ci until it is folded into bo and masked by ak
        // after a is rebuilt.
        this.state.bW = this.state.ac | this.state.E;
        this.state.ci = this.state.ac & (this.state.U ^ 0xFFFFFFFF);
        // x & ~aZ is masked by ~h and XOR-ed with av (ci ^ (x & ~aj)) to update bL. bL, bH and
        // then Y absorb it in turn, making Y the next word that terms fan out from.
        this.state.ar = this.state.x & (this.state.aZ ^ 0xFFFFFFFF);
        this.state.ar &= this.state.h ^ 0xFFFFFFFF;
        this.state.ar = this.state.av ^ this.state.ar;
        this.state.bL = this.state.ar ^ this.state.bL;
        this.state.bH = this.state.bL ^ this.state.bH;
        this.state.Y = this.state.bH ^ this.state.Y;
        // bH becomes bN ^ (Y | A) and is split two ways: bL = I & ~bH, and bH is then masked by
        // ~I. The two parts are disjoint and OR to I ^ bH. For example, I=1100 and bH=1010 give bL
        // = 0100 and bH = 0010.
        this.state.bH = this.state.Y | this.state.A;
        this.state.bH = this.state.bN ^ this.state.bH;
        this.state.bL = this.state.I & (this.state.bH ^ 0xFFFFFFFF);
        this.state.bH &= this.state.I ^ 0xFFFFFFFF;
        this.state.ar = this.state.bv & (this.state.Y ^ 0xFFFFFFFF);
        this.state.ar = this.state.ba ^ this.state.ar;
        this.state.ar &= this.state.I ^ 0xFFFFFFFF;
        this.state.ar = this.state.Y ^ this.state.ar;
        this.state.av = this.state.Y | this.state.aY;
        this.state.av = this.state.ag ^ this.state.av;
        this.state.av = this.state.I & this.state.av;
        // e ^ (e & ~Y) equals e & Y: e=1100 and Y=1010 give e & ~Y = 0100 and bX = 1000. The same
        // e & ~Y is recomputed on the next pair of lines and combined with W instead.
        this.state.bX = this.state.e & (this.state.Y ^ 0xFFFFFFFF);
        this.state.bX = this.state.e ^ this.state.bX;
        this.state.bm = this.state.bX ^ this.state.bm;
        this.state.bX = this.state.e & (this.state.Y ^ 0xFFFFFFFF);
        this.state.bX = this.state.W ^ this.state.bX;
        this.state.bw = this.state.bX ^ this.state.bw;
        this.state.av = this.state.bX ^ this.state.av;
        this.state.bX = this.state.Y | this.state.W;
        this.state.bX = this.state.aY ^ this.state.bX;
        this.state.bX &= this.state.I ^ 0xFFFFFFFF;
        // bf is reused here for Y | ag while ag still holds e & A. ag itself is widened to Y | ag
        // only further down, after this read.
        this.state.bf = this.state.Y | this.state.ag;
        this.state.bf = this.state.W ^ this.state.bf;
        this.state.ay = this.state.Y | this.state.bv;
        this.state.ay = this.state.W ^ this.state.ay;
        this.state.az = this.state.bv & (this.state.Y ^ 0xFFFFFFFF);
        this.state.az = this.state.A ^ this.state.az;
        this.state.az &= this.state.I;
        this.state.ch = this.state.bN & (this.state.Y ^ 0xFFFFFFFF);
        this.state.ch = this.state.ba ^ this.state.ch;
        this.state.ch &= this.state.I ^ 0xFFFFFFFF;
        // ag becomes A ^ (Y | ag) and is folded into bL before it is masked by ~I. The masked form
        // XOR Y is what stays in ag until the terms built after Q read it.
        this.state.ag = this.state.Y | this.state.ag;
        this.state.ag = this.state.A ^ this.state.ag;
        this.state.bL = this.state.ag ^ this.state.bL;
        this.state.ag &= this.state.I ^ 0xFFFFFFFF;
        this.state.ag = this.state.Y ^ this.state.ag;
        // ba is split the same way as bH above. bi keeps I & ba and ba keeps I | ba, both taken
        // from A ^ (Y | bv).
        this.state.ba = this.state.Y | this.state.bv;
        this.state.ba = this.state.A ^ this.state.ba;
        this.state.bi = this.state.I & this.state.ba;
        this.state.ba = this.state.I | this.state.ba;
        this.state.ba = this.state.bf ^ this.state.ba;
        this.state.aY = this.state.Y | this.state.aY;
        this.state.aY = this.state.bv ^ this.state.aY;
        this.state.bX = this.state.aY ^ this.state.bX;
        this.state.bi = this.state.aY ^ this.state.bi;
        // bv and W are narrowed by ~Y only after their last reads in pre-Y form. aC keeps e & ~A
        // until it is folded into W, and only then is it narrowed.
        this.state.bv &= this.state.Y ^ 0xFFFFFFFF;
        this.state.ch = this.state.bv ^ this.state.ch;
        this.state.cf = this.state.bv ^ this.state.cf;
        this.state.W &= this.state.Y ^ 0xFFFFFFFF;
        this.state.W = this.state.bN ^ this.state.W;
        this.state.W &= this.state.I ^ 0xFFFFFFFF;
        this.state.W = this.state.aC ^ this.state.W;
        this.state.aC &= this.state.Y ^ 0xFFFFFFFF;
        this.state.bH = this.state.aC ^ this.state.bH;
        // aZ becomes x & aZ & ~h. This reads the incoming aZ one last time, after all the x & ~aZ
        // terms above, and through bO it feeds the rebuild of G.
        this.state.aZ = this.state.x & this.state.aZ;
        this.state.aZ &= this.state.h ^ 0xFFFFFFFF;
        this.state.bO = this.state.aZ ^ this.state.bO;
        this.state.bO = this.state.N | this.state.bO;
        this.state.bO = this.state.B ^ this.state.bO;
        this.state.G = this.state.bO ^ this.state.G;
        // With G rebuilt, terms over G, O, bF, bT, q and i are prepared. B is overwritten here
        // with G & ~O, which is only possible because the B value built from x was already
        // consumed in bO.
        this.state.bO = this.state.q & this.state.G;
        this.state.B = this.state.G & (this.state.O ^ 0xFFFFFFFF);
        this.state.aZ = this.state.bF & this.state.B;
        this.state.bV = this.state.B ^ this.state.bV;
        // bV now holds (G & ~O) ^ (bF & O). aC and bN both take bT & bV, and they diverge later:
        // bN through aO and aC through bc.
        this.state.aC = this.state.bT & this.state.bV;
        this.state.bN = this.state.bT & this.state.bV;
        this.state.bv = this.state.bT & (this.state.bV ^ 0xFFFFFFFF);
        this.state.bv = this.state.bV ^ this.state.bv;
        this.state.B = this.state.bF & this.state.B;
        // aY = q & ~G & i is left alone until a is rebuilt, when it absorbs R and is masked by y.
        this.state.aY = this.state.q & ~this.state.G;
        this.state.aY &= this.state.i;
        this.state.bf = this.state.G | this.state.O;
        this.state.bh = this.state.bf ^ this.state.bh;
        this.state.aP = this.state.bT & this.state.bh;
        this.state.aM = this.state.bT & (this.state.bh ^ 0xFFFFFFFF);
        this.state.aM = this.state.bV ^ this.state.aM;
        this.state.bh &= this.state.bT ^ 0xFFFFFFFF;
        this.state.bV = this.state.bT & (this.state.bf ^ 0xFFFFFFFF);
        this.state.bU = this.state.bF & this.state.bf;
        this.state.bV = this.state.bU ^ this.state.bV;
        this.state.bU = this.state.bf ^ this.state.bF;
        this.state.bU &= this.state.bT ^ 0xFFFFFFFF;
        this.state.aO = this.state.bF & (this.state.bf ^ 0xFFFFFFFF);
        this.state.aO = this.state.O ^ this.state.aO;
        this.state.bN = this.state.aO ^ this.state.bN;
        this.state.aO = this.state.bf & (this.state.O ^ 0xFFFFFFFF);
        // b = (bf & ~O) ^ bF with bf = G | O. aA and b then partition bT by this value: aA gets
        // the bits of bT where b is clear, and b gets the bits where it is set. With bT=1100 and
        // b=1010, aA = 0100 and b = 1000.
        this.state.b = this.state.aO ^ this.state.bF;
        this.state.aA = this.state.bT & (this.state.b ^ 0xFFFFFFFF);
        this.state.b = this.state.bT & this.state.b;
        this.state.aZ = this.state.aO ^ this.state.aZ;
        this.state.bh = this.state.aZ ^ this.state.bh;
        this.state.n = this.state.aZ ^ this.state.n;
        // (q & ~G) ^ G equals G | q, so aO ends as i & ~(G | q). With G=1100, q=1010 and i=0111, G
        // | q = 1110 and aO = 0001. aO is next used only once y is known.
        this.state.aO = this.state.q & (this.state.G ^ 0xFFFFFFFF);
        this.state.aO = this.state.G ^ this.state.aO;
        this.state.aO = this.state.i & (this.state.aO ^ 0xFFFFFFFF);
        this.state.aI = this.state.q & this.state.G;
        // ck = bF & O & G. cl = G ^ O is then the common base for cm, am, bc and bf. cl is reused
        // as scratch in the block built from d, so all of these reads must come first.
        this.state.ck = this.state.O & this.state.G;
        this.state.ck = this.state.bF & this.state.ck;
        this.state.cl = this.state.G ^ this.state.O;
        this.state.cm = this.state.bF & (this.state.cl ^ 0xFFFFFFFF);
        this.state.am = this.state.cl ^ this.state.am;
        this.state.am ^= this.state.bT;
        this.state.bc = this.state.cl ^ this.state.bc;
        this.state.aC = this.state.bc ^ this.state.aC;
        this.state.bc = this.state.bF & (this.state.cl ^ 0xFFFFFFFF);
        this.state.bc = this.state.bf ^ this.state.bc;
        this.state.bc = this.state.bT & this.state.bc;
        this.state.bf = this.state.bF & (this.state.cl ^ 0xFFFFFFFF);
        this.state.bf = this.state.cl ^ this.state.bf;
        this.state.aA = this.state.bf ^ this.state.aA;
        this.state.bf = this.state.O & (this.state.G ^ 0xFFFFFFFF);
        this.state.cm = this.state.bf ^ this.state.cm;
        this.state.bc = this.state.cm ^ this.state.bc;
        this.state.B = this.state.bf ^ this.state.B;
        this.state.bU = this.state.B ^ this.state.bU;
        this.state.b = this.state.B ^ this.state.b;
        this.state.aP = this.state.B ^ this.state.aP;
        // B ends as ck ^ (bT & ~(bF & ~G)). ck is free after that and is reused at once for i &
        // ~G, the form that meets a and q at the end of the call.
        this.state.B = this.state.bF & (this.state.G ^ 0xFFFFFFFF);
        this.state.B = this.state.bT & (this.state.B ^ 0xFFFFFFFF);
        this.state.B = this.state.ck ^ this.state.B;
        this.state.ck = this.state.i & (this.state.G ^ 0xFFFFFFFF);
        // This starts the rebuild of d. ai and g (still g & ~S) are combined with aa and aF and
        // then folded into aU and d. The incoming aa, aF and ai are read here before those names
        // are reused for terms built from d.
        this.state.bf = this.state.ai & (this.state.g ^ 0xFFFFFFFF);
        this.state.bf = this.state.aa & (this.state.bf ^ 0xFFFFFFFF);
        this.state.ai = this.state.g & this.state.ai;
        this.state.ai = this.state.aF ^ this.state.ai;
        this.state.bf = this.state.ai ^ this.state.bf;
        this.state.aU = this.state.bf ^ this.state.aU;
        this.state.d = this.state.aU ^ this.state.d;
        // bR, J, aE, bG and r each combine their incoming value (or bM, t, aq, bD or bt) with d,
        // most also with bY. The results are held until M, Q or S is rebuilt.
        this.state.bR &= this.state.d ^ 0xFFFFFFFF;
        this.state.bR = this.state.J ^ this.state.bR;
        this.state.bR = this.state.bY & (this.state.bR ^ 0xFFFFFFFF);
        this.state.J = this.state.bM & (this.state.d ^ 0xFFFFFFFF);
        this.state.J = this.state.t ^ this.state.J;
        this.state.J &= this.state.bY;
        // X, bE, aS and d build the terms that make up aU, bf, ai and aq. bE and X are still the
        // incoming words here, since bE is rebuilt only from bb and X is reused only just before o
        // is rebuilt.
        this.state.aU = this.state.X & this.state.d;
        this.state.aU &= this.state.aS ^ 0xFFFFFFFF;
        this.state.bf = this.state.bE & this.state.d;
        this.state.ai = this.state.X & this.state.bf;
        this.state.ai &= this.state.aS ^ 0xFFFFFFFF;
        this.state.bf = this.state.X & this.state.bf;
        this.state.bG = this.state.d | this.state.bG;
        this.state.bG = this.state.bt ^ this.state.bG;
        this.state.r = this.state.d | this.state.r;
        this.state.r = this.state.bD ^ this.state.r;
        this.state.aE &= this.state.d ^ 0xFFFFFFFF;
        this.state.aE = this.state.aq ^ this.state.aE;
        this.state.aE = this.state.bY & (this.state.aE ^ 0xFFFFFFFF);
        this.state.aE = this.state.bG ^ this.state.aE;
        // bG holds bE & ~d just long enough for aq and bD to take X & bG and for bf to absorb it.
        // It is then widened to d | (bE & ~d), which equals d | bE: d=1100 and bE=1010 give 0010
        // and then 1110.
        this.state.bG = this.state.bE & (this.state.d ^ 0xFFFFFFFF);
        this.state.aq = this.state.X & this.state.bG;
        this.state.bD = this.state.X & this.state.bG;
        this.state.bf = this.state.bG ^ this.state.bf;
        this.state.bf &= this.state.aS ^ 0xFFFFFFFF;
        this.state.bG = this.state.d | this.state.bG;
        this.state.bt = this.state.X & this.state.bG;
        this.state.bG = this.state.X & this.state.bG;
        this.state.bG = this.state.d ^ this.state.bG;
        this.state.aU = this.state.bG ^ this.state.aU;
        // bG is reused a third time, now for d & ~bE, which drives aq, aF, g, aa and cl. At this
        // point aq is P & (d ^ (aS & ((d & ~bE) ^ (X & bE & ~d)))), and it gains co further down.
        this.state.bG = this.state.d & (this.state.bE ^ 0xFFFFFFFF);
        this.state.aq = this.state.bG ^ this.state.aq;
        this.state.aq = this.state.aS & this.state.aq;
        this.state.aq = this.state.d ^ this.state.aq;
        this.state.aq = this.state.P & this.state.aq;
        this.state.aF = this.state.X & (this.state.bG ^ 0xFFFFFFFF);
        this.state.g = this.state.bG & (this.state.aS ^ 0xFFFFFFFF);
        this.state.aa = this.state.d & (this.state.bG ^ 0xFFFFFFFF);
        this.state.cm = this.state.X & (this.state.aa ^ 0xFFFFFFFF);
        this.state.cl = this.state.X & (this.state.bG ^ 0xFFFFFFFF);
        this.state.cl = this.state.bG ^ this.state.cl;
        this.state.cn = this.state.aS & (this.state.cl ^ 0xFFFFFFFF);
        this.state.cn = this.state.cl ^ this.state.cn;
        this.state.cn = this.state.P & this.state.cn;
        this.state.g = this.state.cl ^ this.state.g;
        this.state.an = this.state.bG ^ this.state.an;
        this.state.an = this.state.P & (this.state.an ^ 0xFFFFFFFF);
        this.state.an = this.state.g ^ this.state.an;
        this.state.an = this.state.af & (this.state.an ^ 0xFFFFFFFF);
        // g = bE | d lasts only long enough to form bG = bE | d | aS. g is then narrowed to bE ^
        // (X & ~(bE | d)), which feeds cl and aa.
        this.state.g = this.state.bE | this.state.d;
        this.state.bG = this.state.g | this.state.aS;
        this.state.g = this.state.X & (this.state.g ^ 0xFFFFFFFF);
        this.state.g = this.state.bE ^ this.state.g;
        this.state.cl = this.state.g & (this.state.aS ^ 0xFFFFFFFF);
        this.state.cl = this.state.bE ^ this.state.cl;
        this.state.cl = this.state.P & (this.state.cl ^ 0xFFFFFFFF);
        // co and cp both start as X & d. co takes aa, which is d & ~(d & ~bE) and so equals d &
        // bE, while cp takes bE. The two diverge right away.
        this.state.co = this.state.X & this.state.d;
        this.state.co = this.state.aa ^ this.state.co;
        this.state.aa = this.state.co ^ this.state.aS;
        this.state.co |= this.state.aS;
        this.state.cp = this.state.X & this.state.d;
        this.state.cp = this.state.bE ^ this.state.cp;
        this.state.bG = this.state.cp ^ this.state.bG;
        this.state.bG = this.state.P & (this.state.bG ^ 0xFFFFFFFF);
        // ah and bP are read in their incoming form before reuse. ah becomes bP ^ (ah & ~d), and
        // bP is then free to hold bE ^ d, the base of cp, aa, cm and aF.
        this.state.ah &= this.state.d ^ 0xFFFFFFFF;
        this.state.ah = this.state.bP ^ this.state.ah;
        this.state.bP = this.state.bE ^ this.state.d;
        this.state.cp = this.state.X & (this.state.bP ^ 0xFFFFFFFF);
        this.state.cp = this.state.aS & this.state.cp;
        this.state.cp = this.state.d ^ this.state.cp;
        this.state.cp = this.state.P & (this.state.cp ^ 0xFFFFFFFF);
        this.state.cp = this.state.aa ^ this.state.cp;
        this.state.aa = this.state.bP & (this.state.aS ^ 0xFFFFFFFF);
        this.state.aa = this.state.g ^ this.state.aa;
        this.state.aa = this.state.P & this.state.aa;
        this.state.aa = this.state.ai ^ this.state.aa;
        this.state.aa = this.state.af & (this.state.aa ^ 0xFFFFFFFF);
        this.state.cm = this.state.bP ^ this.state.cm;
        this.state.co = this.state.cm ^ this.state.co;
        this.state.aq = this.state.co ^ this.state.aq;
        this.state.aF = this.state.bP ^ this.state.aF;
        // bG collects aF and the earlier P-gated term, is masked with af, and is XOR-ed with cp.
        // That result is folded into K, the word the next block fans out from.
        this.state.bG = this.state.aF ^ this.state.bG;
        this.state.bG &= this.state.af;
        this.state.bG = this.state.cp ^ this.state.bG;
        this.state.K = this.state.bG ^ this.state.K;
        // With K rebuilt, most bs/be/ae terms held since bs was rebuilt are combined with K by OR
        // or AND-NOT, and most are then masked by bC or m. For example, bk becomes bC & (bq ^ (K |
        // bk)), where bq already absorbed bs & ~be.
        this.state.bk = this.state.K | this.state.bk;
        this.state.bk = this.state.bq ^ this.state.bk;
        this.state.bk = this.state.bC & this.state.bk;
        this.state.aR = this.state.K | this.state.aR;
        this.state.aR = this.state.aK ^ this.state.aR;
        this.state.aK = this.state.K | this.state.cb;
        this.state.aK = this.state.z ^ this.state.aK;
        this.state.aK = this.state.bC & (this.state.aK ^ 0xFFFFFFFF);
        this.state.by = this.state.K | this.state.by;
        this.state.by = this.state.aD ^ this.state.by;
        this.state.aW = this.state.K | this.state.aW;
        this.state.aW = this.state.bq ^ this.state.aW;
        this.state.aW = this.state.bC & (this.state.aW ^ 0xFFFFFFFF);
        this.state.aW = this.state.by ^ this.state.aW;
        this.state.by = this.state.bJ & (this.state.K ^ 0xFFFFFFFF);
        this.state.by = this.state.aw ^ this.state.by;
        this.state.aK = this.state.by ^ this.state.aK;
        // bx, bj, bp, bK and bZ are read here in their incoming form. They are mixed with K, s and
        // bs, and they reach ab, al and ax through the bu gating below.
        this.state.bx &= this.state.K ^ 0xFFFFFFFF;
        this.state.bx = this.state.s ^ this.state.bx;
        this.state.bx = this.state.bs | this.state.bx;
        this.state.by = this.state.K | this.state.s;
        this.state.by = this.state.u ^ this.state.by;
        this.state.by = this.state.bs & this.state.by;
        this.state.aD = this.state.K | this.state.aD;
        this.state.aD = this.state.aJ ^ this.state.aD;
        this.state.aD = this.state.bC & this.state.aD;
        this.state.aJ = this.state.bj & (this.state.K ^ 0xFFFFFFFF);
        this.state.aJ = this.state.s ^ this.state.aJ;
        this.state.bQ = this.state.K | this.state.bQ;
        this.state.bQ = this.state.cb ^ this.state.bQ;
        this.state.bp = this.state.K | this.state.bp;
        this.state.bp = this.state.u ^ this.state.bp;
        this.state.l = this.state.bp ^ this.state.l;
        this.state.l = this.state.m & (this.state.l ^ 0xFFFFFFFF);
        this.state.cb = this.state.K | this.state.bK;
        this.state.cb = this.state.bZ ^ this.state.cb;
        this.state.au = this.state.cb ^ this.state.au;
        this.state.au = this.state.m & (this.state.au ^ 0xFFFFFFFF);
        this.state.C = this.state.cb ^ this.state.C;
        this.state.cb = this.state.aT ^ this.state.K;
        this.state.cb = this.state.bC & (this.state.cb ^ 0xFFFFFFFF);
        this.state.cb = this.state.aT ^ this.state.cb;
        this.state.aT = this.state.K | this.state.s;
        this.state.aT = this.state.e ^ this.state.aT;
        this.state.bZ = this.state.aT & (this.state.bs ^ 0xFFFFFFFF);
        this.state.bZ = this.state.e ^ this.state.bZ;
        this.state.bZ = this.state.m & this.state.bZ;
        this.state.bx = this.state.aT ^ this.state.bx;
        this.state.au = this.state.bx ^ this.state.au;
        // au is split by bu: bx keeps au & bu and au becomes bu | au. l is split the same way a
        // little further on. Each half is then combined with bZ or by and folded into ab, al or
        // ax.
        this.state.bx = this.state.au & this.state.bu;
        this.state.au = this.state.bu | this.state.au;
        this.state.aQ &= this.state.K;
        this.state.aQ = this.state.bC & (this.state.aQ ^ 0xFFFFFFFF);
        this.state.aQ = this.state.aR ^ this.state.aQ;
        this.state.bj &= this.state.K ^ 0xFFFFFFFF;
        this.state.bj = this.state.bK ^ this.state.bj;
        this.state.bj = this.state.bs | this.state.bj;
        this.state.bj = this.state.aJ ^ this.state.bj;
        this.state.l = this.state.bj ^ this.state.l;
        this.state.bj = this.state.bu | this.state.l;
        this.state.l &= this.state.bu;
        // s ^ (K | s) equals K & ~s: K=1100 and s=1010 give K | s = 1110 and aJ = 0100. Only after
        // this is s itself rewritten, as bp ^ (aJ | bs).
        this.state.aJ = this.state.K | this.state.s;
        this.state.aJ = this.state.s ^ this.state.aJ;
        this.state.s = this.state.aJ | this.state.bs;
        this.state.s = this.state.bp ^ this.state.s;
        this.state.bZ = this.state.s ^ this.state.bZ;
        this.state.bx = this.state.bZ ^ this.state.bx;
        this.state.ab = this.state.bx ^ this.state.ab;
        this.state.au = this.state.bZ ^ this.state.au;
        this.state.al = this.state.au ^ this.state.al;
        this.state.by = this.state.aJ ^ this.state.by;
        this.state.by = this.state.m & (this.state.by ^ 0xFFFFFFFF);
        this.state.by = this.state.C ^ this.state.by;
        this.state.bj = this.state.by ^ this.state.bj;
        this.state.ax = this.state.bj ^ this.state.ax;
        this.state.l = this.state.by ^ this.state.l;
        this.state.l ^= this.state.X;
        // ao, bn, bJ and bS pick up K here. bn and bS are then masked by bC and held until S is
        // rebuilt, while l, now carrying X, waits to be split against bn and cf.
        this.state.ao = this.state.K & (this.state.ao ^ 0xFFFFFFFF);
        this.state.ao = this.state.bJ ^ this.state.ao;
        this.state.bk = this.state.ao ^ this.state.bk;
        this.state.bn &= this.state.K ^ 0xFFFFFFFF;
        this.state.bn = this.state.bo ^ this.state.bn;
        this.state.bn = this.state.bC & (this.state.bn ^ 0xFFFFFFFF);
        this.state.bJ = this.state.K | this.state.bJ;
        this.state.bJ = this.state.ae ^ this.state.bJ;
        this.state.aD = this.state.bJ ^ this.state.aD;
        this.state.bS &= this.state.K ^ 0xFFFFFFFF;
        this.state.bS = this.state.bC & (this.state.bS ^ 0xFFFFFFFF);
        this.state.bS = this.state.bQ ^ this.state.bS;
        // bt, bf, cl and aa chain the terms built from d and fold them into bb. The next block
        // builds its terms from bb, k, I, c and A.
        this.state.bt = this.state.bP ^ this.state.bt;
        this.state.bf = this.state.bt ^ this.state.bf;
        this.state.cl = this.state.bf ^ this.state.cl;
        this.state.aa = this.state.cl ^ this.state.aa;
        this.state.bb = this.state.aa ^ this.state.bb;
        // at is read in its incoming form and becomes (bb ^ at) & ~c. It is completed later with
        // bo and masked by A.
        this.state.at = this.state.bb ^ this.state.at;
        this.state.at &= this.state.c ^ 0xFFFFFFFF;
        this.state.aa = this.state.k & (this.state.bb ^ 0xFFFFFFFF);
        this.state.aa = this.state.bb ^ this.state.aa;
        this.state.aa = this.state.A & this.state.aa;
        this.state.cl = this.state.k & (this.state.bb ^ 0xFFFFFFFF);
        this.state.bf = this.state.I ^ this.state.bb;
        this.state.bt = this.state.k & (this.state.bf ^ 0xFFFFFFFF);
        this.state.bQ = this.state.k & this.state.bb;
        this.state.bJ = this.state.A & (this.state.bb ^ 0xFFFFFFFF);
        this.state.bo = this.state.I | this.state.bb;
        this.state.at = this.state.bo ^ this.state.at;
        this.state.at = this.state.A & this.state.at;
        this.state.ao = this.state.bo & (this.state.c ^ 0xFFFFFFFF);
        this.state.by = this.state.bo ^ this.state.k;
        this.state.bj = this.state.k & this.state.bo;
        this.state.bt = this.state.bo ^ this.state.bt;
        this.state.bt = this.state.c & (this.state.bt ^ 0xFFFFFFFF);
        this.state.C = this.state.k & this.state.bo;
        this.state.C = this.state.bb ^ this.state.C;
        this.state.C = this.state.c | this.state.C;
        this.state.C = this.state.by ^ this.state.C;
        this.state.by = this.state.k & (this.state.bo ^ 0xFFFFFFFF);
        this.state.by &= this.state.c ^ 0xFFFFFFFF;
        this.state.bo &= this.state.bb ^ 0xFFFFFFFF;
        this.state.cl = this.state.bo ^ this.state.cl;
        this.state.aJ = this.state.c | this.state.cl;
        // R, as and cc are read in their incoming form here, each XOR-ed with a term built from
        // bb. They then branch off through c and A.
        this.state.R = this.state.cl ^ this.state.R;
        this.state.R = this.state.A & this.state.R;
        this.state.cl = this.state.bb & this.state.I;
        this.state.cc = this.state.cl ^ this.state.cc;
        this.state.cc &= this.state.c ^ 0xFFFFFFFF;
        this.state.cc = this.state.bo ^ this.state.cc;
        this.state.bj = this.state.cl ^ this.state.bj;
        this.state.bo = this.state.c | this.state.bj;
        this.state.as = this.state.cl ^ this.state.as;
        this.state.au = this.state.as & (this.state.c ^ 0xFFFFFFFF);
        this.state.bZ = this.state.c | this.state.as;
        this.state.bZ = this.state.A & (this.state.bZ ^ 0xFFFFFFFF);
        this.state.bZ = this.state.cc ^ this.state.bZ;
        this.state.bZ = this.state.bF & (this.state.bZ ^ 0xFFFFFFFF);
        this.state.cc = this.state.as & (this.state.c ^ 0xFFFFFFFF);
        this.state.cc = this.state.cl ^ this.state.cc;
        this.state.as &= this.state.c ^ 0xFFFFFFFF;
        this.state.as = this.state.bj ^ this.state.as;
        this.state.as = this.state.A & this.state.as;
        this.state.as = this.state.bt ^ this.state.as;
        this.state.as = this.state.bF & (this.state.as ^ 0xFFFFFFFF);
        this.state.bt = this.state.k & this.state.cl;
        this.state.bt = this.state.cl ^ this.state.bt;
        this.state.bQ = this.state.cl ^ this.state.bQ;
        this.state.aJ = this.state.bQ ^ this.state.aJ;
        this.state.bJ = this.state.aJ ^ this.state.bJ;
        this.state.as = this.state.bJ ^ this.state.as;
        // N is rebuilt from as. Earlier uses of N in this call read its incoming value, and the
        // later ones (the h, V and p terms) read this new one.
        this.state.N = this.state.as ^ this.state.N;
        this.state.cl ^= this.state.k;
        this.state.au = this.state.cl ^ this.state.au;
        this.state.au = this.state.A & (this.state.au ^ 0xFFFFFFFF);
        this.state.au = this.state.C ^ this.state.au;
        this.state.C = this.state.cl & (this.state.c ^ 0xFFFFFFFF);
        this.state.C = this.state.bt ^ this.state.C;
        this.state.C = this.state.A & this.state.C;
        this.state.C = this.state.cc ^ this.state.C;
        this.state.C = this.state.bF & (this.state.C ^ 0xFFFFFFFF);
        this.state.C = this.state.au ^ this.state.C;
        // bE is rebuilt here. The terms built from d above used the incoming bE, while the cf/bn
        // split and the bl terms below use this new value.
        this.state.bE = this.state.C ^ this.state.bE;
        this.state.ao = this.state.cl ^ this.state.ao;
        this.state.at = this.state.ao ^ this.state.at;
        this.state.bZ = this.state.at ^ this.state.bZ;
        // T is touched by this one XOR only; no other line in the call reads or writes it.
        this.state.T = this.state.bZ ^ this.state.T;
        this.state.bZ = this.state.bb & (this.state.I ^ 0xFFFFFFFF);
        this.state.at = this.state.k & this.state.bZ;
        this.state.at = this.state.I ^ this.state.at;
        this.state.by = this.state.at ^ this.state.by;
        this.state.R = this.state.by ^ this.state.R;
        this.state.R = this.state.bF & this.state.R;
        this.state.bZ = this.state.k & this.state.bZ;
        this.state.bZ = this.state.bf ^ this.state.bZ;
        this.state.bo = this.state.bZ ^ this.state.bo;
        this.state.aa = this.state.bo ^ this.state.aa;
        this.state.R = this.state.aa ^ this.state.R;
        // H is rebuilt here. It is read afterwards with Z (cn = H | Z) and in the block that
        // follows the rebuild of f.
        this.state.H = this.state.R ^ this.state.H;
        // X is reused as bP ^ X ^ aS, with bP = bE ^ d from the block built from d. This term
        // passes through cn and an into o.
        this.state.X = this.state.bP ^ this.state.X;
        this.state.X ^= this.state.aS;
        this.state.cn = this.state.X ^ this.state.cn;
        this.state.an = this.state.cn ^ this.state.an;
        this.state.o = this.state.an ^ this.state.o;
        // bd becomes ae ^ (bd & ~o) from its incoming value and stays untouched until it enters bi
        // after M is rebuilt.
        this.state.bd &= this.state.o ^ 0xFFFFFFFF;
        this.state.bd = this.state.ae ^ this.state.bd;
        // an and other leftovers (aB, ce, ah, cj, bg) are each mixed with d and with bY or bz. an
        // and bI go into Q, while ce and ah are held until y is rebuilt.
        this.state.an = this.state.d | this.state.aB;
        this.state.an = this.state.bA ^ this.state.an;
        this.state.an = this.state.bY & (this.state.an ^ 0xFFFFFFFF);
        this.state.an = this.state.r ^ this.state.an;
        this.state.an &= this.state.bz ^ 0xFFFFFFFF;
        this.state.aB = this.state.d & (this.state.aB ^ 0xFFFFFFFF);
        this.state.ce &= this.state.d ^ 0xFFFFFFFF;
        this.state.ce = this.state.bY & (this.state.ce ^ 0xFFFFFFFF);
        this.state.ce = this.state.ah ^ this.state.ce;
        this.state.ah = this.state.d & (this.state.ca ^ 0xFFFFFFFF);
        this.state.ah = this.state.bM ^ this.state.ah;
        this.state.ah = this.state.bY & (this.state.ah ^ 0xFFFFFFFF);
        this.state.cj &= this.state.d ^ 0xFFFFFFFF;
        this.state.bR = this.state.cj ^ this.state.bR;
        this.state.bR = this.state.bz | this.state.bR;
        this.state.bg = this.state.d | this.state.bg;
        this.state.bg = this.state.aN ^ this.state.bg;
        this.state.bI = this.state.bg ^ this.state.bI;
        this.state.an = this.state.bI ^ this.state.an;
        this.state.Q = this.state.an ^ this.state.Q;
        // Q masks the terms held since Y was rebuilt (bw, bX, W, bm, ar, cf, az). Each is combined
        // with Q, and most are then gated by bu, producing the new h, v, V and cf.
        this.state.bw &= this.state.Q ^ 0xFFFFFFFF;
        this.state.bw = this.state.bH ^ this.state.bw;
        this.state.bw = this.state.bu | this.state.bw;
        this.state.bX &= this.state.Q ^ 0xFFFFFFFF;
        this.state.bX = this.state.bL ^ this.state.bX;
        this.state.W = this.state.Q | this.state.W;
        this.state.W = this.state.av ^ this.state.W;
        this.state.bw = this.state.W ^ this.state.bw;
        this.state.h = this.state.bw ^ this.state.h;
        // (h | N) & ~N equals h & ~N, so W and av hold the same value, and N & ~(h & N) equals N &
        // ~h, the same as an. With h=1100 and N=1010, W = av = 0100 and bH = an = 0010.
        this.state.bw = this.state.h | this.state.N;
        this.state.W = this.state.bw & (this.state.N ^ 0xFFFFFFFF);
        this.state.av = this.state.h & (this.state.N ^ 0xFFFFFFFF);
        this.state.bL = this.state.h & this.state.N;
        this.state.bH = this.state.N & (this.state.bL ^ 0xFFFFFFFF);
        this.state.an = this.state.N & (this.state.h ^ 0xFFFFFFFF);
        this.state.bI = this.state.h ^ this.state.N;
        this.state.bg = this.state.Q | this.state.ay;
        this.state.bg = this.state.ay ^ this.state.bg;
        this.state.bg = this.state.bu | this.state.bg;
        this.state.bg = this.state.bX ^ this.state.bg;
        this.state.v = this.state.bg ^ this.state.v;
        this.state.bm &= this.state.Q ^ 0xFFFFFFFF;
        this.state.bm = this.state.ag ^ this.state.bm;
        this.state.bm = this.state.bu | this.state.bm;
        this.state.az = this.state.Q | this.state.az;
        this.state.az = this.state.bi ^ this.state.az;
        this.state.cf = this.state.Q | this.state.cf;
        this.state.cf = this.state.ch ^ this.state.cf;
        this.state.cf &= this.state.bu ^ 0xFFFFFFFF;
        this.state.cf = this.state.az ^ this.state.cf;
        // cf gains the incoming af (af is rewritten only at the end) and is then split against l:
        // az = cf & l and ch = bE & ~(l ^ cf), using the new bE.
        this.state.cf ^= this.state.af;
        this.state.az = this.state.cf & this.state.l;
        this.state.ch = this.state.l ^ this.state.cf;
        this.state.ch = this.state.bE & (this.state.ch ^ 0xFFFFFFFF);
        this.state.ar &= this.state.Q ^ 0xFFFFFFFF;
        this.state.ar = this.state.ba ^ this.state.ar;
        this.state.bm = this.state.ar ^ this.state.bm;
        this.state.V = this.state.bm ^ this.state.V;
        // N ^ (V & ~N) equals N | V: V=1100 and N=1010 give 0100 and then 1110. bm and ba keep V &
        // ~N and V & N, so V and N yield three split terms.
        this.state.bm = this.state.V & (this.state.N ^ 0xFFFFFFFF);
        this.state.ar = this.state.V & (this.state.N ^ 0xFFFFFFFF);
        this.state.ar = this.state.N ^ this.state.ar;
        this.state.ba = this.state.V & this.state.N;
        // cd and ca are read in their incoming form to complete J and then M. From M the largest
        // fan-out of the call starts, combining M with E, U, ac, ae, bC and o.
        this.state.cd = this.state.d | this.state.cd;
        this.state.cd = this.state.ca ^ this.state.cd;
        this.state.J = this.state.cd ^ this.state.J;
        this.state.bR = this.state.J ^ this.state.bR;
        this.state.M = this.state.bR ^ this.state.M;
        this.state.bR = this.state.E & (this.state.M ^ 0xFFFFFFFF);
        this.state.bR = this.state.ac | this.state.bR;
        this.state.J = this.state.E & this.state.M;
        this.state.bB = this.state.M ^ this.state.bB;
        this.state.bB = this.state.ac & this.state.bB;
        this.state.cd = this.state.M ^ this.state.bC;
        this.state.cd ^= this.state.o;
        this.state.ca = this.state.ae ^ this.state.M;
        this.state.bi = this.state.bC & (this.state.ca ^ 0xFFFFFFFF);
        this.state.ca ^= this.state.bC;
        this.state.ag = this.state.bC & (this.state.M ^ 0xFFFFFFFF);
        // (bC & ~M) ^ M equals M | bC. For example, M=1100 and bC=1010 give 0010 ^ 1100 = 1110.
        this.state.ag = this.state.M ^ this.state.ag;
        this.state.bg = this.state.o & this.state.M;
        this.state.bX = this.state.U | this.state.M;
        // ay and cj both take E & ~(U | M). cj later gains R and is split by ac, while ay is read
        // once more for ao and then reused.
        this.state.ay = this.state.E & (this.state.bX ^ 0xFFFFFFFF);
        this.state.cj = this.state.E & (this.state.bX ^ 0xFFFFFFFF);
        this.state.bM = this.state.bC & (this.state.M ^ 0xFFFFFFFF);
        // r is reused as scratch several times here: first ae & ~M, then M | (ae & ~M), which
        // equals M | ae, then (U | M) ^ (E & M). Each value is consumed by the lines before the
        // next write.
        this.state.r = this.state.ae & (this.state.M ^ 0xFFFFFFFF);
        this.state.bA = this.state.bC & this.state.r;
        this.state.bA = this.state.o | this.state.bA;
        this.state.cn = this.state.bC & (this.state.r ^ 0xFFFFFFFF);
        this.state.X = this.state.bC & this.state.r;
        this.state.X = this.state.r ^ this.state.X;
        this.state.X = this.state.o & this.state.X;
        this.state.X = this.state.E | this.state.X;
        this.state.r = this.state.M | this.state.r;
        this.state.bP = this.state.r ^ this.state.bC;
        this.state.bP = this.state.o & this.state.bP;
        this.state.bi = this.state.r ^ this.state.bi;
        this.state.r = this.state.E & this.state.M;
        this.state.r = this.state.bX ^ this.state.r;
        this.state.R = this.state.U & this.state.M;
        this.state.R = this.state.E & this.state.R;
        this.state.R = this.state.M ^ this.state.R;
        this.state.aa = this.state.U ^ this.state.M;
        this.state.bo = this.state.E & this.state.aa;
        this.state.bo = this.state.M ^ this.state.bo;
        this.state.bZ = this.state.ac & (this.state.bo ^ 0xFFFFFFFF);
        this.state.bo = this.state.ac | this.state.bo;
        this.state.bf = this.state.E & (this.state.aa ^ 0xFFFFFFFF);
        this.state.by = this.state.bf & (this.state.ac ^ 0xFFFFFFFF);
        this.state.bf &= this.state.ac ^ 0xFFFFFFFF;
        this.state.bf = this.state.R ^ this.state.bf;
        // R is reused for U & ~M, so at = M | R equals M | U. aX then absorbs it, joining the E &
        // ~U term set at the start.
        this.state.R = this.state.U & (this.state.M ^ 0xFFFFFFFF);
        this.state.at = this.state.M | this.state.R;
        this.state.ao = this.state.E & this.state.at;
        this.state.aX = this.state.at ^ this.state.aX;
        this.state.at = this.state.E & (this.state.R ^ 0xFFFFFFFF);
        this.state.at = this.state.aa ^ this.state.at;
        this.state.ap = this.state.R ^ this.state.ap;
        this.state.aa = this.state.ap & (this.state.ac ^ 0xFFFFFFFF);
        this.state.aa = this.state.at ^ this.state.aa;
        this.state.ap ^= this.state.ac;
        this.state.cj = this.state.R ^ this.state.cj;
        this.state.at = this.state.cj & (this.state.ac ^ 0xFFFFFFFF);
        this.state.at = this.state.r ^ this.state.at;
        this.state.cj &= this.state.ac ^ 0xFFFFFFFF;
        // r and R both take E & ~(U & ~M). R gains U | M, ac and aX, while r gains M & ~U once bX
        // is rewritten, so the two diverge.
        this.state.r = this.state.E & (this.state.R ^ 0xFFFFFFFF);
        this.state.R = this.state.E & (this.state.R ^ 0xFFFFFFFF);
        this.state.R = this.state.bX ^ this.state.R;
        this.state.R = this.state.ac | this.state.R;
        this.state.R = this.state.aX ^ this.state.R;
        // bX becomes M & ~U, and M & ~(M & ~U) equals M & U: M=1100 and U=1010 give bX = 0100 and
        // cl = 1000. That term is XOR-ed into cg, bo and J, and cg then reaches bW and bR.
        this.state.bX = this.state.M & (this.state.U ^ 0xFFFFFFFF);
        this.state.cl = this.state.M & (this.state.bX ^ 0xFFFFFFFF);
        this.state.cg = this.state.cl ^ this.state.cg;
        this.state.bW = this.state.cg ^ this.state.bW;
        this.state.bR = this.state.cg ^ this.state.bR;
        this.state.bo = this.state.cl ^ this.state.bo;
        this.state.J = this.state.cl ^ this.state.J;
        this.state.bZ = this.state.J ^ this.state.bZ;
        this.state.J = this.state.ac | this.state.J;
        this.state.ao = this.state.bX ^ this.state.ao;
        this.state.by = this.state.ao ^ this.state.by;
        this.state.ao = this.state.E & this.state.bX;
        this.state.ao &= this.state.ac ^ 0xFFFFFFFF;
        this.state.ao = this.state.ay ^ this.state.ao;
        this.state.r = this.state.bX ^ this.state.r;
        this.state.cj = this.state.r ^ this.state.cj;
        this.state.bB = this.state.r ^ this.state.bB;
        this.state.r = this.state.E & (this.state.M ^ 0xFFFFFFFF);
        this.state.r = this.state.M ^ this.state.r;
        this.state.r = this.state.ac & (this.state.r ^ 0xFFFFFFFF);
        this.state.r = this.state.aX ^ this.state.r;
        // aX, bX and ay are reused again for the ae/M/bC/o/w terms that produce D, bi and, through
        // bg, ad. w is only read, never written, in this call.
        this.state.aX = this.state.ae & this.state.M;
        this.state.bX = this.state.bC & this.state.aX;
        this.state.aV = this.state.aX ^ this.state.aV;
        this.state.aV &= this.state.o ^ 0xFFFFFFFF;
        this.state.aV = this.state.bi ^ this.state.aV;
        this.state.aV &= this.state.E ^ 0xFFFFFFFF;
        this.state.cn = this.state.aX ^ this.state.cn;
        this.state.cn &= this.state.E ^ 0xFFFFFFFF;
        // aX = M | ae. bM collects it with o and ag (M | bC) and is read once, in the bg chain
        // below, before it is reused in the bn/cf split.
        this.state.aX = this.state.M | this.state.ae;
        this.state.bM = this.state.aX ^ this.state.bM;
        this.state.bM |= this.state.o;
        this.state.bM = this.state.ag ^ this.state.bM;
        this.state.bi = this.state.aX | this.state.E;
        this.state.bi = this.state.bX ^ this.state.bi;
        this.state.bi &= this.state.w ^ 0xFFFFFFFF;
        this.state.bX = this.state.M & (this.state.ae ^ 0xFFFFFFFF);
        this.state.ay = this.state.bC & (this.state.bX ^ 0xFFFFFFFF);
        this.state.ay = this.state.aX ^ this.state.ay;
        this.state.cn = this.state.ay ^ this.state.cn;
        this.state.cn |= this.state.w;
        this.state.bP = this.state.ay ^ this.state.bP;
        this.state.X = this.state.bP ^ this.state.X;
        this.state.bP = this.state.bC & (this.state.bX ^ 0xFFFFFFFF);
        this.state.ay = this.state.o & (this.state.bP ^ 0xFFFFFFFF);
        this.state.ay = this.state.ag ^ this.state.ay;
        this.state.ay &= this.state.E ^ 0xFFFFFFFF;
        this.state.bP &= this.state.o ^ 0xFFFFFFFF;
        this.state.bP = this.state.ca ^ this.state.bP;
        this.state.ay = this.state.bP ^ this.state.ay;
        this.state.bi = this.state.ay ^ this.state.bi;
        // D is rebuilt from bi. bi is then reused at once for terms from bd, cd and the incoming
        // aS, which form the bi that the cf/bn split masks with.
        this.state.D = this.state.bi ^ this.state.D;
        this.state.bi = this.state.bC & this.state.bX;
        this.state.bi = this.state.E | this.state.bi;
        this.state.bi = this.state.bd ^ this.state.bi;
        this.state.bi = this.state.w | this.state.bi;
        this.state.bX = this.state.bC & this.state.bX;
        this.state.bX = this.state.ae ^ this.state.bX;
        this.state.bd = this.state.o & (this.state.bX ^ 0xFFFFFFFF);
        this.state.bd = this.state.ae ^ this.state.bd;
        this.state.bd = this.state.E | this.state.bd;
        this.state.bd = this.state.cd ^ this.state.bd;
        this.state.bi = this.state.bd ^ this.state.bi;
        this.state.bi ^= this.state.aS;
        this.state.bg = this.state.bX ^ this.state.bg;
        this.state.bg &= this.state.E ^ 0xFFFFFFFF;
        this.state.bg = this.state.bM ^ this.state.bg;
        this.state.bg = this.state.w | this.state.bg;
        this.state.bg = this.state.X ^ this.state.bg;
        // ad is rebuilt here and read right away: bg = al | (V & ~ad), which is the value bg keeps
        // after the call.
        this.state.ad = this.state.bg ^ this.state.ad;
        this.state.bg = this.state.V & (this.state.ad ^ 0xFFFFFFFF);
        this.state.bg = this.state.al | this.state.bg;
        this.state.X = this.state.bC & (this.state.M ^ 0xFFFFFFFF);
        this.state.X = this.state.ae ^ this.state.X;
        this.state.bA = this.state.X ^ this.state.bA;
        this.state.aV = this.state.bA ^ this.state.aV;
        this.state.cn = this.state.aV ^ this.state.cn;
        // Z is rebuilt and cn = H | Z is formed at once. cn gains Z | f once f is rebuilt.
        this.state.Z = this.state.cn ^ this.state.Z;
        this.state.cn = this.state.H | this.state.Z;
        // aN is read in its incoming form as d & ~aN. It completes ah together with bz and ce, and
        // ah is folded into y, the word the next block masks with.
        this.state.aN = this.state.d & (this.state.aN ^ 0xFFFFFFFF);
        this.state.ah = this.state.aN ^ this.state.ah;
        this.state.ah = this.state.bz | this.state.ah;
        this.state.ah = this.state.ce ^ this.state.ah;
        this.state.y = this.state.ah ^ this.state.y;
        // y splits the terms held since G was rebuilt: aZ, bv, aC, n, bc, bh, aP and bV are each
        // ANDed with y or ~y and combined, several gated by c. They produce aL, p, t and L.
        this.state.aZ = this.state.y & (this.state.aZ ^ 0xFFFFFFFF);
        this.state.aZ = this.state.b ^ this.state.aZ;
        this.state.bv = this.state.y & this.state.bv;
        this.state.bv = this.state.am ^ this.state.bv;
        this.state.aC = this.state.y & (this.state.aC ^ 0xFFFFFFFF);
        this.state.aC = this.state.B ^ this.state.aC;
        this.state.aC = this.state.c | this.state.aC;
        this.state.aC = this.state.bv ^ this.state.aC;
        this.state.aL = this.state.aC ^ this.state.aL;
        this.state.n = this.state.y & this.state.n;
        this.state.n = this.state.bN ^ this.state.n;
        this.state.n &= this.state.c ^ 0xFFFFFFFF;
        this.state.bc = this.state.y & this.state.bc;
        this.state.bc = this.state.bh ^ this.state.bc;
        this.state.bc = this.state.c | this.state.bc;
        this.state.bh = this.state.y & (this.state.aA ^ 0xFFFFFFFF);
        this.state.bh = this.state.aA ^ this.state.bh;
        this.state.bh &= this.state.c ^ 0xFFFFFFFF;
        this.state.bh = this.state.aZ ^ this.state.bh;
        this.state.p = this.state.bh ^ this.state.p;
        // bh = p & ~N and aZ = bI ^ p. bI is still h ^ N from the lines after h was rebuilt, so aZ
        // = h ^ N ^ p.
        this.state.bh = this.state.p & (this.state.N ^ 0xFFFFFFFF);
        this.state.aZ = this.state.bI ^ this.state.p;
        this.state.aO = this.state.y & this.state.aO;
        this.state.aP = this.state.y & (this.state.aP ^ 0xFFFFFFFF);
        this.state.aP = this.state.aM ^ this.state.aP;
        this.state.bc = this.state.aP ^ this.state.bc;
        this.state.t = this.state.bc ^ this.state.t;
        this.state.bV = this.state.y & (this.state.bV ^ 0xFFFFFFFF);
        this.state.bV = this.state.bU ^ this.state.bV;
        this.state.n = this.state.bV ^ this.state.n;
        this.state.L = this.state.n ^ this.state.L;
        // With L fixed, D, v and ab are combined with L. bV, aM and bv all take v | L. The values
        // written in this group are read again in this call only within the group, so they are
        // what the state holds afterwards.
        this.state.n = this.state.D ^ this.state.L;
        this.state.bV = this.state.v | this.state.L;
        this.state.bU = this.state.L & (this.state.v ^ 0xFFFFFFFF);
        this.state.bc = this.state.D & this.state.L;
        this.state.aP = this.state.ab & this.state.bc;
        this.state.aM = this.state.v | this.state.L;
        this.state.aA = this.state.L & (this.state.D ^ 0xFFFFFFFF);
        this.state.bN = this.state.L & (this.state.aA ^ 0xFFFFFFFF);
        this.state.aC = this.state.ab & this.state.L;
        this.state.bv = this.state.v | this.state.L;
        this.state.B = this.state.D | this.state.L;
        this.state.am = this.state.D & (this.state.L ^ 0xFFFFFFFF);
        this.state.b = this.state.L | this.state.am;
        // aH is read in its incoming form as d & ~aH, masked with bY, and combined with aB (d &
        // ~aB from earlier) and aE to rebuild S.
        this.state.aH = this.state.d & (this.state.aH ^ 0xFFFFFFFF);
        this.state.aH &= this.state.bY;
        this.state.aH = this.state.aB ^ this.state.aH;
        this.state.aH = this.state.bz | this.state.aH;
        this.state.aH = this.state.aE ^ this.state.aH;
        this.state.S = this.state.aH ^ this.state.S;
        // bn becomes S & ~bn, where bn is the bC-masked term held since K. It then gains aQ and d.
        // From here to the rebuild of f, most terms combine cf with bn, l or the two together,
        // masked by bE and bi.
        this.state.bn = this.state.S & (this.state.bn ^ 0xFFFFFFFF);
        this.state.bn = this.state.aQ ^ this.state.bn;
        this.state.bn ^= this.state.d;
        // aQ = bn | l is the base for aH, aE, aB, ah, ce and bA. Each is then ANDed with bE or
        // ~bE, and several are gated by bi.
        this.state.aQ = this.state.bn | this.state.l;
        this.state.aH = this.state.cf & (this.state.aQ ^ 0xFFFFFFFF);
        this.state.aE = this.state.aQ & (this.state.bE ^ 0xFFFFFFFF);
        this.state.aB = this.state.aQ ^ this.state.cf;
        this.state.aB &= this.state.bE;
        this.state.ah = this.state.cf & this.state.aQ;
        this.state.ah = this.state.bE & (this.state.ah ^ 0xFFFFFFFF);
        this.state.ah = this.state.cf ^ this.state.ah;
        // (bn | l) & ~l keeps only the bn bits outside l, so ce = bn & ~l. aN and aV both start as
        // cf & ~ce.
        this.state.ce = this.state.aQ & (this.state.l ^ 0xFFFFFFFF);
        this.state.aN = this.state.cf & (this.state.ce ^ 0xFFFFFFFF);
        this.state.aN = this.state.bn ^ this.state.aN;
        this.state.aN &= this.state.bE;
        this.state.aV = this.state.cf & (this.state.ce ^ 0xFFFFFFFF);
        this.state.aH = this.state.ce ^ this.state.aH;
        this.state.aH = this.state.bE & (this.state.aH ^ 0xFFFFFFFF);
        this.state.ce = this.state.cf & (this.state.aQ ^ 0xFFFFFFFF);
        this.state.bA = this.state.cf & this.state.bn;
        this.state.bA = this.state.aQ ^ this.state.bA;
        // aQ is reused for l & ~bn after its bn | l form was last read above, and it is read again
        // only near the end of this block.
        this.state.aQ = this.state.l & (this.state.bn ^ 0xFFFFFFFF);
        this.state.X = this.state.cf & (this.state.bn ^ 0xFFFFFFFF);
        this.state.X = this.state.l ^ this.state.X;
        this.state.X = this.state.bE & (this.state.X ^ 0xFFFFFFFF);
        this.state.bM = this.state.bn & this.state.bE;
        // bX = bn & l, so l & ~(bn & l) equals l & ~bn, the same value aQ now holds. For example,
        // bn=1100 and l=1010 give bX = 1000 and cd = 0010.
        this.state.bX = this.state.bn & this.state.l;
        this.state.bd = this.state.cf & this.state.bX;
        this.state.bd = this.state.bE & (this.state.bd ^ 0xFFFFFFFF);
        this.state.cd = this.state.l & (this.state.bX ^ 0xFFFFFFFF);
        this.state.ay = this.state.bE & (this.state.cd ^ 0xFFFFFFFF);
        this.state.ay = this.state.bA ^ this.state.ay;
        this.state.ay = this.state.bi & (this.state.ay ^ 0xFFFFFFFF);
        this.state.ce = this.state.cd ^ this.state.ce;
        this.state.ce = this.state.bE | this.state.ce;
        this.state.ce = this.state.cf ^ this.state.ce;
        this.state.ay = this.state.ce ^ this.state.ay;
        this.state.ce = this.state.bX ^ this.state.cf;
        this.state.cd = this.state.ce & this.state.bE;
        this.state.cd = this.state.l ^ this.state.cd;
        this.state.cd = this.state.bi & this.state.cd;
        this.state.aE = this.state.ce ^ this.state.aE;
        this.state.aV = this.state.bX ^ this.state.aV;
        this.state.ch = this.state.aV ^ this.state.ch;
        this.state.aV = this.state.cf & (this.state.bn ^ 0xFFFFFFFF);
        this.state.aB = this.state.aV ^ this.state.aB;
        this.state.aB = this.state.bi & (this.state.aB ^ 0xFFFFFFFF);
        this.state.aB = this.state.ah ^ this.state.aB;
        this.state.ah = this.state.cf & this.state.bn;
        this.state.ah &= this.state.bE;
        this.state.cd = this.state.ah ^ this.state.cd;
        this.state.ah = this.state.bi & (this.state.ah ^ 0xFFFFFFFF);
        this.state.aV = this.state.bn & (this.state.l ^ 0xFFFFFFFF);
        this.state.X = this.state.aV ^ this.state.X;
        this.state.X = this.state.bi & this.state.X;
        this.state.X = this.state.ch ^ this.state.X;
        this.state.aV = this.state.cf & this.state.aV;
        this.state.aV = this.state.bX ^ this.state.aV;
        this.state.ch = this.state.bE | this.state.aV;
        this.state.ch = this.state.bi & (this.state.ch ^ 0xFFFFFFFF);
        this.state.ch = this.state.aE ^ this.state.ch;
        this.state.bM = this.state.aV ^ this.state.bM;
        this.state.bM = this.state.bi & (this.state.bM ^ 0xFFFFFFFF);
        // aV becomes bn ^ l. az, which held cf & l, gains it, and bd, ah and aN pick up the result
        // in turn.
        this.state.aV = this.state.bn ^ this.state.l;
        this.state.az = this.state.aV ^ this.state.az;
        this.state.bd = this.state.az ^ this.state.bd;
        this.state.ah = this.state.bd ^ this.state.ah;
        this.state.bd = this.state.cf & this.state.aV;
        this.state.bd = this.state.bX ^ this.state.bd;
        this.state.aN = this.state.bd ^ this.state.aN;
        this.state.aN ^= this.state.bi;
        this.state.aV = this.state.cf & (this.state.aV ^ 0xFFFFFFFF);
        this.state.aV = this.state.aQ ^ this.state.aV;
        this.state.aH = this.state.aV ^ this.state.aH;
        this.state.bM = this.state.aH ^ this.state.bM;
        // aW, untouched since K was rebuilt, is masked by S, gains bk, and is folded into f. f, H
        // and Z then generate the last group of split terms.
        this.state.aW &= this.state.S;
        this.state.aW = this.state.bk ^ this.state.aW;
        this.state.f = this.state.aW ^ this.state.f;
        // aW, bk, aH, aV, aQ and bd are all reused for combinations of f, H and Z. aV and aQ both
        // start as H | (f ^ Z), and aQ then becomes H & ~(f ^ Z).
        this.state.aW = this.state.f & (this.state.H ^ 0xFFFFFFFF);
        this.state.bk = this.state.H | this.state.f;
        this.state.aH = this.state.f ^ this.state.Z;
        this.state.aV = this.state.H | this.state.aH;
        this.state.aQ = this.state.H | this.state.aH;
        this.state.aQ = this.state.aH ^ this.state.aQ;
        this.state.bd = this.state.aH ^ this.state.H;
        this.state.aW = this.state.aH ^ this.state.aW;
        // aH is reused for Z & ~f, and aH ^ (aH & ~H) equals aH & H. With Z=1100 and f=1010, aH =
        // 0100, and with H=0110, bX = 0100.
        this.state.aH = this.state.Z & (this.state.f ^ 0xFFFFFFFF);
        this.state.bX = this.state.aH & (this.state.H ^ 0xFFFFFFFF);
        this.state.bX = this.state.aH ^ this.state.bX;
        this.state.az = this.state.f & (this.state.Z ^ 0xFFFFFFFF);
        this.state.aE = this.state.az & (this.state.H ^ 0xFFFFFFFF);
        // ce = f & Z, so Z & ~(f & Z) equals Z & ~f, the same value aH holds. bP, ca and ag each
        // start from H | bA.
        this.state.ce = this.state.f & this.state.Z;
        this.state.bA = this.state.Z & (this.state.ce ^ 0xFFFFFFFF);
        this.state.bP = this.state.H | this.state.bA;
        this.state.bP = this.state.ce ^ this.state.bP;
        this.state.ca = this.state.H | this.state.bA;
        this.state.ca = this.state.bA ^ this.state.ca;
        this.state.ag = this.state.H | this.state.bA;
        this.state.ag = this.state.f ^ this.state.ag;
        this.state.aX = this.state.ce ^ this.state.H;
        this.state.cl = this.state.ce & (this.state.H ^ 0xFFFFFFFF);
        // cg is reused for Z | f, and cn gains it. cg is left as (Z & ~f) ^ (f & ~H), and the
        // first line of a following apply call reads that value.
        this.state.cg = this.state.Z | this.state.f;
        this.state.C = this.state.cg & (this.state.H ^ 0xFFFFFFFF);
        this.state.C = this.state.bA ^ this.state.C;
        // cg ^ (H | cg) equals H & ~cg. For example, cg=1100 and H=1010 give H | cg = 1110 and bA
        // = 0010.
        this.state.bA = this.state.H | this.state.cg;
        this.state.bA = this.state.cg ^ this.state.bA;
        this.state.au = this.state.cg & (this.state.H ^ 0xFFFFFFFF);
        this.state.au = this.state.ce ^ this.state.au;
        this.state.cn = this.state.cg ^ this.state.cn;
        this.state.cc = this.state.cg & (this.state.Z ^ 0xFFFFFFFF);
        this.state.bt = this.state.H | this.state.cc;
        this.state.bt = this.state.Z ^ this.state.bt;
        this.state.cc = this.state.H | this.state.cc;
        this.state.cc = this.state.az ^ this.state.cc;
        this.state.aV = this.state.cg ^ this.state.aV;
        this.state.az = this.state.f & (this.state.H ^ 0xFFFFFFFF);
        this.state.az = this.state.cg ^ this.state.az;
        this.state.cg = this.state.f & (this.state.H ^ 0xFFFFFFFF);
        this.state.cg = this.state.aH ^ this.state.cg;
        // cb, still holding its value from after K, is gated by S, gains bS, and is folded into x
        // a second time; x was first rebuilt near the start of this call.
        this.state.cb = this.state.S & this.state.cb;
        this.state.cb = this.state.bS ^ this.state.cb;
        this.state.x = this.state.cb ^ this.state.x;
        // aD = aK ^ (S & ~aD) rebuilds bl, which was read in its incoming form at the very start.
        // The terms of bl and the new bE follow: aD, aK, cb, bS, aH, as, and bJ with the new aL.
        this.state.aD = this.state.S & (this.state.aD ^ 0xFFFFFFFF);
        this.state.aD = this.state.aK ^ this.state.aD;
        this.state.bl = this.state.aD ^ this.state.bl;
        this.state.aD = this.state.bl & (this.state.bE ^ 0xFFFFFFFF);
        // bl & ~(bl & ~bE) equals bl & bE, the value cb takes on the next line. For example,
        // bl=1100 and bE=1010 give aD = 0100 and aK = 1000.
        this.state.aK = this.state.bl & (this.state.aD ^ 0xFFFFFFFF);
        this.state.cb = this.state.bl & this.state.bE;
        this.state.bS = this.state.bE & (this.state.bl ^ 0xFFFFFFFF);
        // (bE & ~bl) | bl equals bE | bl, the same value as takes on the next line.
        this.state.aH = this.state.bS | this.state.bl;
        this.state.as = this.state.bE | this.state.bl;
        this.state.bJ = this.state.aL & this.state.bl;
        // aS is read in its incoming form for the last time, as d & ~aS. Together with bD (X & bE
        // & ~d from the block built from d, with both X and bE incoming), aU, af and aq, it yields
        // the term folded into a.
        this.state.aS = this.state.d & (this.state.aS ^ 0xFFFFFFFF);
        this.state.aS = this.state.bD ^ this.state.aS;
        this.state.aS = this.state.P & (this.state.aS ^ 0xFFFFFFFF);
        this.state.aS = this.state.aU ^ this.state.aS;
        this.state.aS = this.state.af & this.state.aS;
        this.state.aS = this.state.aq ^ this.state.aS;
        this.state.a = this.state.aS ^ this.state.a;
        // With a rebuilt, the leftovers at, ao, by, R and bo each take a | or a & ~, and ak gates
        // them to produce br. ak is only read, never written, in this call.
        this.state.at = this.state.a | this.state.at;
        this.state.at = this.state.ap ^ this.state.at;
        this.state.ao = this.state.a | this.state.ao;
        this.state.ao = this.state.bR ^ this.state.ao;
        this.state.by &= this.state.a ^ 0xFFFFFFFF;
        this.state.by = this.state.bW ^ this.state.by;
        this.state.by &= this.state.ak;
        this.state.R = this.state.a | this.state.R;
        this.state.R = this.state.cj ^ this.state.R;
        this.state.by = this.state.R ^ this.state.by;
        this.state.br = this.state.by ^ this.state.br;
        // by = a & ~G, so G | by equals G | a: G=1100 and a=1010 give 0010 and then 1110. R is
        // masked by q, XOR-ed with a, and used both for aY and for the final bD.
        this.state.by = this.state.a & (this.state.G ^ 0xFFFFFFFF);
        this.state.R = this.state.G | this.state.by;
        this.state.R = this.state.q & this.state.R;
        this.state.R = this.state.a ^ this.state.R;
        this.state.aY = this.state.R ^ this.state.aY;
        this.state.aY = this.state.y & this.state.aY;
        this.state.cj = this.state.q & this.state.by;
        this.state.bW = this.state.i & (this.state.by ^ 0xFFFFFFFF);
        this.state.bR = this.state.q & this.state.by;
        this.state.bR = this.state.by ^ this.state.bR;
        this.state.bo &= this.state.a ^ 0xFFFFFFFF;
        this.state.bo = this.state.ci ^ this.state.bo;
        this.state.bo = this.state.ak & (this.state.bo ^ 0xFFFFFFFF);
        // ci = a | G feeds by = q & ~(a | G) and bO. Only after that is ci XOR-ed with q and
        // replaced by i & ~(ci ^ q).
        this.state.ci = this.state.a | this.state.G;
        this.state.by = this.state.q & (this.state.ci ^ 0xFFFFFFFF);
        this.state.ck = this.state.by ^ this.state.ck;
        this.state.aO = this.state.ck ^ this.state.aO;
        this.state.aO = this.state.ak & (this.state.aO ^ 0xFFFFFFFF);
        this.state.bO = this.state.ci ^ this.state.bO;
        this.state.bO = this.state.i & (this.state.bO ^ 0xFFFFFFFF);
        this.state.ci ^= this.state.q;
        this.state.ci = this.state.i & (this.state.ci ^ 0xFFFFFFFF);
        // ck = G & ~a, so G & ~ck equals G & a. For example, G=1100 and a=1010 give ck = 0100 and
        // ap = 1000, and ap is folded into aI (q & G).
        this.state.ck = this.state.G & (this.state.a ^ 0xFFFFFFFF);
        this.state.ap = this.state.G & (this.state.ck ^ 0xFFFFFFFF);
        this.state.aI = this.state.ap ^ this.state.aI;
        // aS is reused for q & ck; its value from the rebuild of a was already folded into a. ck
        // then becomes ck ^ q, which feeds aq, bW and the y-masked ck left in the state.
        this.state.aS = this.state.q & this.state.ck;
        this.state.ck ^= this.state.q;
        this.state.aq = this.state.ck & (this.state.i ^ 0xFFFFFFFF);
        this.state.aq = this.state.y & (this.state.aq ^ 0xFFFFFFFF);
        this.state.bW = this.state.ck ^ this.state.bW;
        this.state.ck &= this.state.i ^ 0xFFFFFFFF;
        this.state.ck = this.state.by ^ this.state.ck;
        this.state.ck = this.state.y & this.state.ck;
        // a ^ (q & a) equals a & ~q: a=1100 and q=1010 give q & a = 1000 and af = 0100. af is read
        // earlier in this method, so this is the value a following call starts from.
        this.state.af = this.state.q & this.state.a;
        this.state.af = this.state.a ^ this.state.af;
        // bD ends as R ^ (i & (a ^ G ^ q)), with R = a ^ (q & (G | a)). This is the bD that a
        // following call reads in the block built from d.
        this.state.aU = this.state.a ^ this.state.G;
        this.state.bD = this.state.aU ^ this.state.q;
        this.state.bD &= this.state.i;
        this.state.bD = this.state.R ^ this.state.bD;
    }
}
